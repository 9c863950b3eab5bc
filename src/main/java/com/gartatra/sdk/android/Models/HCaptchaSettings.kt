/*
 * Serializable hCaptcha settings whose fields all default to null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class HCaptchaSettings(
    val enabled: Boolean? = null,
    val secretKey: String? = null,
    val siteKey: String? = null,
)
