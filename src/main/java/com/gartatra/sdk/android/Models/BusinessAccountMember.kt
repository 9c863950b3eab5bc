/*
 * Serializable record of one user's membership and role in a business account; addedByUserId and
 * createdAt become null when missing from input.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountMember(
    val id: String,
    val businessAccountId: String,
    val userId: String,
    val role: BusinessAccountMemberRole,
    val addedByUserId: String? = null,
    val createdAt: String? = null
)
