/*
 * Serializable approver group given by roles and user IDs; either list may be absent and defaults
 * to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyApprovalGroup(
    val roles: List<String>? = null,
    val userIds: List<String>? = null
)
