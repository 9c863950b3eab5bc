/*
 * Keeps four network lists, one each for EVM, Solana, Sui and Bitcoin. Each list lives in its own
 * Store, built on the shared transport with a distinct "networks__…Changed" message type, an empty
 * initial list and one of the companion parse functions. The module exposes each Store's stream as
 * a StateFlow and its current value as a plain list. networksForChain picks one of the current
 * lists from a chain code.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Store
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

class NetworksModule(transport: BroadcastMessageTransport) {

    /**
     * Until a payload for its type has been parsed, this list and its three siblings read as
     * empty, because that is the initial value given to each Store.
     */
    private val _evmStore: Store<List<GenericNetwork>> =
        Store(transport, "networks__evmChanged", emptyList(), { parseEvmNetworks(it) })

    private val _solanaStore: Store<List<GenericNetwork>> =
        Store(transport, "networks__solanaChanged", emptyList(), { parseSolanaNetworks(it) })

    private val _suiStore: Store<List<GenericNetwork>> =
        Store(transport, "networks__suiChanged", emptyList(), { parseSuiNetworks(it) })

    private val _bitcoinStore: Store<List<GenericNetwork>> =
        Store(transport, "networks__bitcoinChanged", emptyList(), { parseBitcoinNetworks(it) })

    val evmChanges: StateFlow<List<GenericNetwork>> = _evmStore.stream

    val solanaChanges: StateFlow<List<GenericNetwork>> = _solanaStore.stream

    val suiChanges: StateFlow<List<GenericNetwork>> = _suiStore.stream

    val bitcoinChanges: StateFlow<List<GenericNetwork>> = _bitcoinStore.stream

    /**
     * Each getter reads the Store's value again on every access rather than caching it.
     */
    val bitcoin: List<GenericNetwork> get() = _bitcoinStore.value

    val evm: List<GenericNetwork> get() = _evmStore.value

    val solana: List<GenericNetwork> get() = _solanaStore.value

    val sui: List<GenericNetwork> get() = _suiStore.value

    /** Returns the networks for the given chain (e.g. "EVM", "SOL"). */
    fun networksForChain(chain: String?): List<GenericNetwork> =
        when (chain?.uppercase()) {
            "BTC" -> bitcoin
            "EVM" -> evm
            "SOL" -> solana
            "SUI" -> sui
            else -> emptyList()
        }

    companion object {
        @JvmStatic
        fun parseEvmNetworks(arg: Any?): List<GenericNetwork> = try {
            // arg is turned into a string first, so a null arg becomes the text null, which parses
            // to JsonNull and falls to the empty-list branch. For [{"a":1}, 5], only the object is
            // passed to GenericNetwork.fromDict as a key-to-JsonElement map, and 5 is skipped.
            when (val json = Json.parseToJsonElement(arg.toString())) {
                is JsonArray ->
                    json.mapNotNull { (it as? JsonObject)?.let { dict -> GenericNetwork.fromDict(dict.entries.associate { entry -> entry.key to entry.value }) } }
                else -> emptyList()
            }
        } catch (e: Exception) {
            // Malformed text, or any exception thrown while mapping, discards the whole array and
            // returns an empty list, not the entries parsed so far.
            emptyList()
        }

        @JvmStatic
        fun parseSolanaNetworks(arg: Any?): List<GenericNetwork> = try {
            // This body is identical to parseEvmNetworks and the other two parsers, so a change
            // made to one is not picked up by the rest.
            when (val json = Json.parseToJsonElement(arg.toString())) {
                is JsonArray ->
                    json.mapNotNull { (it as? JsonObject)?.let { dict -> GenericNetwork.fromDict(dict.entries.associate { entry -> entry.key to entry.value }) } }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }

        @JvmStatic
        fun parseSuiNetworks(arg: Any?): List<GenericNetwork> = try {
            when (val json = Json.parseToJsonElement(arg.toString())) {
                is JsonArray ->
                    json.mapNotNull { (it as? JsonObject)?.let { dict -> GenericNetwork.fromDict(dict.entries.associate { entry -> entry.key to entry.value }) } }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }

        @JvmStatic
        fun parseBitcoinNetworks(arg: Any?): List<GenericNetwork> = try {
            when (val json = Json.parseToJsonElement(arg.toString())) {
                is JsonArray ->
                    json.mapNotNull { (it as? JsonObject)?.let { dict -> GenericNetwork.fromDict(dict.entries.associate { entry -> entry.key to entry.value }) } }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
