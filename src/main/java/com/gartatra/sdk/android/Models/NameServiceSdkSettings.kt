package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * SDK settings for name service resolution.
 */
@Serializable
data class NameServiceSdkSettings(
    val evm: NameServiceSdkSettingsEvm? = null,
)
