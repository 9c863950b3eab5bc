package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/** Scope that defines what the policy applies to */
@Serializable
data class PolicyScope(
    val businessAccountId: String? = null,
    val walletId: String? = null,
    val shareSetId: String? = null
)
