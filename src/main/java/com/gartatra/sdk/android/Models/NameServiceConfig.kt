package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Configuration for name service resolution.
 */
@Serializable
data class NameServiceConfig(
    /** The name service registry to use */
    val registry: String? = null,
)
