package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * The subject of a proposal.
 */
@Serializable
data class BusinessAccountProposalSubject(
    val userId: String,
    val email: String? = null
)
