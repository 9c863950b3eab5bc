/*
 * Holds a client ID and chain, plus an optional default flag.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The flag uses the key "_default" and decodes as null when absent.
 */
@Serializable
data class ProviderMultichainAccountAbstractionProviders(
    val clientId: String,
    val chain: String,
    @SerialName("_default")
    val default_: Boolean? = null
)
