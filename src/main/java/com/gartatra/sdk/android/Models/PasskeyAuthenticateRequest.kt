/*
 * Serializable passkey authentication request: challenge and rpId are required, while
 * allowCredentials, timeout and userVerification may be omitted as null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyAuthenticateRequest(
    val challenge: String,
    val rpId: String,
    val allowCredentials: List<PasskeyCredential>? = null,
    val timeout: Long? = null,
    val userVerification: String? = null
)
