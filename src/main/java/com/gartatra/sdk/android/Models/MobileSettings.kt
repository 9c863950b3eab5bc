package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Mobile-specific settings for deeplink configuration
 *
 * @property deeplinkUrlsEnabled Whether deeplink URLs are enabled for mobile SDK
 */
@Serializable
data class MobileSettings(
    val deeplinkUrlsEnabled: Boolean? = null,
)
