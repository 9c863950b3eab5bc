/*
 * Models a business account with its members, signers, wallet summaries and JSON metadata.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id and projectEnvironmentId lack defaults, so decoding requires them; absent members or
 * signers become empty lists.
 */
@Serializable
data class BusinessAccountDetail(
    val id: String,
    val name: String? = null,
    val externalRef: String? = null,
    val metadata: Map<String, JsonElement>? = null,
    val projectEnvironmentId: String,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val members: List<BusinessAccountMember> = emptyList(),
    val signers: List<BusinessAccountSigner> = emptyList(),
    val wallets: List<BusinessAccountWalletSummary>? = null,
)
