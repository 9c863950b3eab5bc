/*
 * Serializable approval rule giving a required approval count, optional eligible and mandatory
 * approver roles, an optional `when` condition and an optional completion window in seconds.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * v, id and requiredApprovals have no defaults, so decoding fails without them.
 */
@Serializable
data class PolicyApprovalRequirement(
    val v: Int,
    val id: String,
    val requiredApprovals: Int,
    val `when`: PolicyApprovalRequirementWhen? = null,
    val eligibleApproverRoles: List<String>? = null,
    val mandatoryApproverRoles: List<String>? = null,
    val completeWithinSeconds: Int? = null,
)
