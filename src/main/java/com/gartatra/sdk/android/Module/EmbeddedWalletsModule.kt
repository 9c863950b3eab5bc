/*
 * Wraps embedded-wallet operations over a BroadcastMessageTransport: a RequestChannel carries the
 * createWallet and getWallet requests, and a Store follows whether a wallet exists, starting at
 * false. Each response goes through a companion parser that copies the JSON object's entries into
 * a map and hands it to BaseWallet.fromDict. Creation demands a wallet and throws on an unusable
 * response, while lookup returns null when no JSON object comes back.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Models.EmbeddedWalletChain
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import com.gartatra.sdk.android.core.Store
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class EmbeddedWalletsModule(private val transport: BroadcastMessageTransport) {
    private val requestChannel = RequestChannel(transport)
    private val hasWalletStore = Store(
        transport = transport,
        messageType = "embeddedWallets__hasWalletChanged",
        initialValue = false,
        builder = ::parseHasWallet
    )

    /**
     * Stream of changes to [hasWallet].
     */
    val hasWalletChanges = hasWalletStore.stream

    val hasWallet: Boolean
        get() = hasWalletStore.value

    /**
     * Sends a request to create an embedded wallet.
     */
    suspend fun createWallet(chain: EmbeddedWalletChain, password: String? = null): BaseWallet {
        val payload = JsonObject(buildMap<String, JsonElement> {
            this["chain"] = JsonPrimitive(chain.value)
            // A null password leaves the key out entirely instead of sending a JSON null.
            password?.let { this["password"] = JsonPrimitive(it) }
        })

        return requestChannel.request("createWallet", listOf(payload), builder = ::parseCreatedWallet)
    }

    /**
     * Sends a request for the embedded wallet.
     */
    suspend fun getWallet(): BaseWallet? {
        return requestChannel.request("getWallet", builder = ::parseWallet)
    }

    companion object {
        /**
         * Only the exact text true gives true; a null payload, TRUE or any other text gives false.
         */
        @JvmStatic
        fun parseHasWallet(payload: Any?): Boolean =
            payload?.toString()?.toBooleanStrictOrNull() ?: false

        @JvmStatic

        fun parseCreatedWallet(payload: Any?): BaseWallet {
            // A response that is not a JSON object, including a null payload parsed as JsonNull,
            // makes jsonObject throw IllegalArgumentException; a null from fromDict becomes
            // InvalidResponse.
            val json = Json.parseToJsonElement(payload.toString()).jsonObject
            return BaseWallet.fromDict(json.entries.associate { it.key to it.value })
                ?: throw DynamicSDKError.InvalidResponse("Invalid response from createWallet")
        }

        @JvmStatic

        fun parseWallet(payload: Any?): BaseWallet? {
            // Unlike parseCreatedWallet, a non-object response returns null here instead of
            // throwing, and fromDict returning null is passed through as no wallet.
            val json = Json.parseToJsonElement(payload.toString()) as? JsonObject ?: return null
            return BaseWallet.fromDict(json.entries.associate { it.key to it.value })
        }
    }
}
