package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Verify API response.
 */
@Serializable
data class VerifyResponse(
    val jwt: String? = null,
    val user: UserProfile? = null,
)
