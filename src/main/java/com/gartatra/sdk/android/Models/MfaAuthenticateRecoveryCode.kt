/*
 * Serializable model holding a required recovery code and an optional MfaCreateToken, which
 * decodes as null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MfaAuthenticateRecoveryCode(
    val code: String,
    val createMfaToken: MfaCreateToken? = null
)
