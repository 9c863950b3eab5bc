/*
 * Serializable payload with a required code; deviceId and createMfaToken default to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MfaAuthenticateDevice(
    val code: String,
    val deviceId: String? = null,
    val createMfaToken: MfaCreateToken? = null
)
