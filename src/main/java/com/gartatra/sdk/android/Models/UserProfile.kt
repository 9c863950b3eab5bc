/*
 * Holds a user profile decoded from JSON; each field defaults to null so missing keys still
 * decode, and metadata keeps raw JSON values.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserProfile(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val userId: String? = null,
    val createdAt: String? = null,
    val lastLoginAt: String? = null,
    val metadata: Map<String, JsonElement>? = null,
)
