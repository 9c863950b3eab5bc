/*
 * Serializable chain network record; id, name and enabled flag are required, while rpcUrl, iconUrl
 * and type default to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ChainNetwork(
    val networkId: Int,
    val chainName: String,
    val enabled: Boolean,
    val rpcUrl: String? = null,
    val iconUrl: String? = null,
    val type: NetworkTypeEnum? = null
)
