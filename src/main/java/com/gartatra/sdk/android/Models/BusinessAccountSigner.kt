package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * One signer on a BusinessAccount.
 */
@Serializable
data class BusinessAccountSigner(
    val id: String,
    val businessAccountId: String,
    val walletId: String,
    val type: BusinessAccountSignerType,
    val userId: String? = null,
    val shareSetId: String? = null,
    val createdAt: String? = null
)
