/*
 * Serializable external-authentication settings; every field defaults to null, so absent keys
 * decode as null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ExternalAuth (
    val enabled: Boolean? = null,
    val iss: String? = null,
    val aud: String? = null,
    val jwksUrl: String? = null,
    val cookieName: String? = null
)
