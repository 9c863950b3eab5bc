/*
 * Serializable chain entry naming a chain, with required enabled and primary flags.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ChainConfiguration(
    val name: String,
    val enabled: Boolean,
    val primary: Boolean,
)
