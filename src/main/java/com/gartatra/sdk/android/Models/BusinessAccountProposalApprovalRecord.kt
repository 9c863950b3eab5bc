package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * One approver on a proposal.
 */
@Serializable
data class BusinessAccountProposalApprovalRecord(
    val approvedAt: String,
    val approverUserId: String,
    val revokedAt: String? = null
)
