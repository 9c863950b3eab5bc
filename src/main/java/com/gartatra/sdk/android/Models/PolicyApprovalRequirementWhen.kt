/*
 * Bundles a minimum value, initiator role and action type list, all nullable, for serialization.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyApprovalRequirementWhen(
    val minValue: PolicyApprovalRequirementMinValue? = null,
    val initiatorRole: PolicyApprovalGroup? = null,
    val actionTypes: List<String>? = null
)
