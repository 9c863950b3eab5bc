/*
 * Serializable passkey registration request combining a challenge, relying party and user.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Authenticator selection is optional and defaults to null when omitted.
 */
@Serializable
data class PasskeyRegisterRequest(
    val challenge: String,
    val rp: RelyingParty,
    val user: PasskeyUser,
    val authenticatorSelection: PasskeyAuthenticatorSelection? = null
)
