/*
 * Serializable payload holding an optional MFA token and related-origin RP id, both defaulting to
 * null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PasskeyAuthenticateMfaRequest(
    val createMfaToken: MfaCreateToken? = null,
    val relatedOriginRpId: String? = null
)
