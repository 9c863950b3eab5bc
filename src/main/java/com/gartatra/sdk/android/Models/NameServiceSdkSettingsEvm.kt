package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * EVM-specific name service settings.
 */
@Serializable
data class NameServiceSdkSettingsEvm(
    /** The domain to use for name resolution */
    val domain: String? = null,
)
