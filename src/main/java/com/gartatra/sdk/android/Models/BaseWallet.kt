/*
 * Models a wallet record and maps it to and from a string-keyed map of JSON elements. fromDict
 * returns null without address and chain, and derives is7702 from the id; kotlinx serialization
 * skips that flag and toDict never writes it.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class BaseWallet(
    val id: String? = null,
    val address: String,
    val chain: String,
    val publicKey: String? = null,
    val walletName: String? = null,
    val walletProvider: String? = null,
    @Transient val is7702: Boolean = false,
) {
    /**
     * Address and chain are always written, but optional fields only when non-null, so a missing
     * value shows up as an absent key rather than JSON null.
     */
    fun toDict(): Map<String, JsonElement> = buildMap {
        put("address", JsonPrimitive(address))
        put("chain", JsonPrimitive(chain))
        id?.let { put("id", JsonPrimitive(it)) }
        publicKey?.let { put("publicKey", JsonPrimitive(it)) }
        walletName?.let { put("walletName", JsonPrimitive(it)) }
        walletProvider?.let { put("walletProvider", JsonPrimitive(it)) }
    }

    companion object {
        private const val ZERODEV_SUFFIX = "-zerodev"

        fun fromDict(dict: Map<String, JsonElement>): BaseWallet? {
            val address = dict["address"]?.jsonPrimitive?.content
            val chain = dict["chain"]?.jsonPrimitive?.content
            // If either required key is missing, no wallet is built and the caller gets null.
            if (address == null || chain == null) return null
            val rawId = dict["id"]?.jsonPrimitive?.content
            // A "-zerodev" suffix on the id marks an EIP-7702 wallet
            val is7702 = rawId?.endsWith(ZERODEV_SUFFIX) ?: false
            // For example, id "w1-zerodev" yields id "w1" with is7702 true, "w1" stays unchanged,
            // and a missing id stays null.
            val id = if (is7702) rawId?.removeSuffix(ZERODEV_SUFFIX) else rawId
            return BaseWallet(
                id = id,
                address = address,
                chain = chain,
                publicKey = dict["publicKey"]?.jsonPrimitive?.content,
                walletName = dict["walletName"]?.jsonPrimitive?.content,
                walletProvider = dict["walletProvider"]?.jsonPrimitive?.content,
                is7702 = is7702,
            )
        }
    }
}
