/*
 * Serializable credential reference holding an id, with type defaulting to "public-key".
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyCredential(
    val id: String,
    val type: String = "public-key"
)
