package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * balance is never null: fromDict uses "0" when the key is absent, JSON null or not a primitive.
 */
data class TokenBalance(
    val contractAddress: String?,
    val balance: String,
    val balanceDecimal: String?,
    val symbol: String?,
    val name: String?,
    val decimals: Int?,
    val networkId: Int?,
    val chain: String?,
    val logoUrl: String?,
    val isNative: Boolean?,
    val isSpam: Boolean?,
) {
    companion object {
        /**
         * Parses a JsonObject into a strongly-typed TokenBalance object.
         *
         * @param json The raw JSON payload for the token balance.
         * @param chain The default chain name (Optional).
         * @param networkId The default network ID (Optional).
         */
        fun fromDict(
            json: JsonObject,
            chain: String?,
            networkId: Int?
        ): TokenBalance {

            // Parse balance and balanceDecimal
            val balance = (json["balance"] as? JsonPrimitive)?.contentOrNull ?: "0"
            // Fallback: If balanceDecimal is missing, make balanceDecimal = balance
            val balanceDecimal = json["balanceDecimal"]?.jsonPrimitive?.contentOrNull ?: balance

            // JSON values take precedence over the chain and networkId arguments, which apply only
            // when the key is missing or null. contractAddress falls back to "address" and logoUrl
            // to "logoURI". jsonPrimitive throws if a key holds an object or array. decimals and
            // networkId become null unless the content parses as an Int.
            return TokenBalance(
                contractAddress = json["contractAddress"]?.jsonPrimitive?.contentOrNull ?: json["address"]?.jsonPrimitive?.contentOrNull,
                balance = balance,
                balanceDecimal = balanceDecimal,
                symbol = json["symbol"]?.jsonPrimitive?.contentOrNull,
                name = json["name"]?.jsonPrimitive?.contentOrNull,
                decimals = json["decimals"]?.jsonPrimitive?.intOrNull,
                networkId = json["networkId"]?.jsonPrimitive?.intOrNull ?: networkId,
                chain = json["chain"]?.jsonPrimitive?.contentOrNull ?: chain,
                logoUrl = json["logoUrl"]?.jsonPrimitive?.contentOrNull ?: json["logoURI"]?.jsonPrimitive?.contentOrNull,
                isNative = json["isNative"]?.jsonPrimitive?.booleanOrNull,
                isSpam = json["isSpam"]?.jsonPrimitive?.booleanOrNull,
            )
        }
    }
}
