/*
 * Serializable record of one approval requirement: action, approved and required counts, id, and
 * satisfied flag.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * unmetMandatoryRoles defaults to null, so input lacking that field still decodes.
 */
@Serializable
data class BusinessAccountApprovalRequirement(
    val action: String,
    val approved: Int,
    val required: Int,
    val requirementId: String,
    val satisfied: Boolean,
    val unmetMandatoryRoles: List<String>? = null
)
