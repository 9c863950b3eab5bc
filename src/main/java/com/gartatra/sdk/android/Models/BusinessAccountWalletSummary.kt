/*
 * Serializable wallet summary holding an id, chain and public key, all required strings.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountWalletSummary(
    val id: String,
    val chain: String,
    val publicKey: String,
)
