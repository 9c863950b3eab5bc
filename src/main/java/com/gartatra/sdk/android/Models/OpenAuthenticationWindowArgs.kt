/*
 * Serializable arguments holding a required url and an optional redirectUrl that defaults to null
 * when omitted.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class OpenAuthenticationWindowArgs(
    val url: String,
    val redirectUrl: String? = null
)
