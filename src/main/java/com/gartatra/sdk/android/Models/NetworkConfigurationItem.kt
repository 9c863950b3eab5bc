/*
 * Holds one network's settings as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Only name, shortName, chain, chainId and networkId lack defaults, so decoding fails when any of
 * them is missing; absent optional fields become null or empty lists.
 */
@Serializable
data class NetworkConfigurationItem(
    val lcdUrl: String? = null,
    val chainName: String? = null,
    val key: String? = null,
    val name: String,
    val shortName: String,
    val isTestnet: Boolean? = null,
    val chain: String,
    val chainId: String,
    val nameService: NameServiceConfig? = null,
    val networkId: String,
    val iconUrls: List<String> = emptyList(),
    val nativeCurrency: NetworkCurrencyConfig? = null,
    val rpcUrls: List<String> = emptyList(),
    val privateCustomerRpcUrls: List<String>? = null,
    val blockExplorerUrls: List<String> = emptyList(),
    val vanityName: String? = null,
    val bech32Prefix: String? = null,
    val genesisHash: String? = null,
    val cluster: String? = null
)
