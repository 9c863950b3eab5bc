/*
 * Serializable flag wrapper whose enabled field decodes to null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SupportedSecurityMethod(
    val enabled: Boolean? = null,

    )
