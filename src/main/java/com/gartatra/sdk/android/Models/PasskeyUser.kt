/*
 * Serializable passkey user identity; displayName is optional and defaults to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyUser(
    val id: String,
    val name: String,
    val displayName: String? = null
)
