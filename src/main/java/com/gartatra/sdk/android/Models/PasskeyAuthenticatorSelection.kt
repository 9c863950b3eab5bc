/*
 * Serializable authenticator selection holding only an optional userVerification string, null
 * unless given.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyAuthenticatorSelection(
    val userVerification: String? = null
)
