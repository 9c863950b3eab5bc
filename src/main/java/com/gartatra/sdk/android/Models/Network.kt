package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Network identifier for token data operations.
 *
 * Uses a raw [JsonElement] value to support all network formats:
 * - EVM: the chain ID as a JSON number
 * - Solana, Sui, Bitcoin: the network ID as a JSON string
 */
@Serializable
data class Network(
    val value: JsonElement,
) {
    /**
     * Only the JSON type separates EVM from the rest. evm(1) holds the number 1, while solana, sui
     * and bitcoin all hold the plain string, so solana("x") equals sui("x").
     */
    companion object {
        /** EVM network by chain ID. */
        fun evm(chainId: Int): Network = Network(JsonPrimitive(chainId))

        /** Solana network by network ID. */
        fun solana(networkId: String): Network = Network(JsonPrimitive(networkId))

        /** Sui network by network ID. */
        fun sui(networkId: String): Network = Network(JsonPrimitive(networkId))

        /** Bitcoin network by network ID. */
        fun bitcoin(networkId: String): Network = Network(JsonPrimitive(networkId))
    }
}
