/*
 * Serializable response pairing an optional chain name with its list of network configuration
 * items, each defaulting to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class NetworkConfigurationResponse(
    val chainName: String? = null,
    val networks: List<NetworkConfigurationItem>? = null
)
