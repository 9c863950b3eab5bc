/*
 * Serializable cap holding a String amount, with asset null when omitted.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyMaxAmountPerTransaction(
    val amount: String,
    val asset: String? = null,
)
