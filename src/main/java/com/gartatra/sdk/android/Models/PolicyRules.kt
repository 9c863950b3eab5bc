package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/** Rules that define the behavior of the policy */
@Serializable
data class PolicyRules(
    val allowAddresses: List<String>? = null,
    val denyAddresses: List<String>? = null,
    val blockExport: Boolean? = null,
    val maxAmountPerTransaction: PolicyMaxAmountPerTransaction? = null,
    val approvalRequirements: List<PolicyApprovalRequirement>? = null,
    val names: Map<String, String>? = null
)
