/*
 * Sends wallet delegation requests as typed messages over a RequestChannel on the shared transport
 * and suspends until each reply arrives. Methods with parameters wrap them in one JSON object
 * passed as the single argument. The two reading calls turn the raw reply into statuses or a
 * Boolean through the companion parsers.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.DelegationWalletIdentifier
import com.gartatra.sdk.android.Models.WalletDelegatedStatus
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class DelegationModule internal constructor(transport: BroadcastMessageTransport) {

    private val requestChannel = RequestChannel(transport)

    /**
     * Null and empty differ: null sends {}, while emptyList() sends {"walletIds": []}.
     */
    suspend fun initDelegationProcess(walletIds: List<String>? = null) {
        val raw: JsonObject = if (walletIds != null) {
            buildJsonObject { put("walletIds", JsonArray(walletIds.map { JsonPrimitive(it) })) }
        } else {
            JsonObject(emptyMap())
        }
        return requestChannel.request(
            type = "initDelegationProcess",
            args = listOf(raw),
        )
    }

    /**
     * Each wallet becomes a JSON object via toDict(). A null list sends {} instead of a "wallets"
     * key.
     */
    suspend fun delegateKeyShares(wallets: List<DelegationWalletIdentifier>? = null) {
        val raw: JsonObject = if (wallets != null) {
            buildJsonObject { put("wallets", JsonArray(wallets.map { w -> JsonObject(w.toDict()) })) }
        } else {
            JsonObject(emptyMap())
        }
        return requestChannel.request(
            type = "delegateKeyShares",
            args = listOf(raw),
        )
    }

    suspend fun getWalletsDelegatedStatus(): List<WalletDelegatedStatus> {
        return requestChannel.request(
            type = "getWalletsDelegatedStatus",
            args = emptyList(),
            builder = { v -> parseDelegatedStatuses(v) }
        )
    }

    /**
     * Unlike delegateKeyShares, the list is required, so the "wallets" key is always sent, as an
     * empty array if the list is empty.
     */
    suspend fun revokeDelegation(wallets: List<DelegationWalletIdentifier>) {
        val raw: JsonObject = buildJsonObject {
            put("wallets", JsonArray(wallets.map { w -> JsonObject(w.toDict()) }))
        }
        return requestChannel.request(
            type = "revokeDelegation",
            args = listOf(raw),
        )
    }

    suspend fun shouldPromptWalletDelegation(): Boolean = requestChannel.request(
        type = "shouldPromptWalletDelegation",
        args = emptyList(),
        builder = { v -> parseShouldPrompt(v) },
    )

    /**
     * A null walletId sends {}; otherwise the argument is {"walletId": walletId}.
     */
    suspend fun dismissDelegationPrompt(walletId: String? = null) {
        val raw: JsonObject = if (walletId != null) {
            buildJsonObject { put("walletId", JsonPrimitive(walletId)) }
        } else {
            JsonObject(emptyMap())
        }
        return requestChannel.request(
            type = "dismissDelegationPrompt",
            args = listOf(raw),
        )
    }

    suspend fun denyWalletDelegation(walletId: String) {
        val raw: JsonObject = buildJsonObject { put("walletId", JsonPrimitive(walletId)) }
        return requestChannel.request(
            type = "denyWalletDelegation",
            args = listOf(raw),
        )
    }
    suspend fun clearDelegationSessionState() {
        return requestChannel.request(
            type = "clearDelegationSessionState",
            args = emptyList(),
        )
    }

    companion object {
        @JvmStatic
        fun parseDelegatedStatuses(value: Any?): List<WalletDelegatedStatus> {
            val rawList = value as? List<
                *> ?: return emptyList()
            return rawList.mapNotNull { item ->
                @Suppress("UNCHECKED_CAST")
                val dict = item as? Map<
                    String,
                    Any?
                    >
                dict?.let { WalletDelegatedStatus.fromDict(it) }
            }
        }

        @JvmStatic
        fun parseShouldPrompt(value: Any?): Boolean = (value as JsonPrimitive).content.toBoolean()
    }
}
