/*
 * Shared EVM helpers that pick the identifier a wallet is addressed by, loosely read bridge
 * replies as a JSON object or a string, and parse hex quantities whose 0x prefix is optional.
 */
@file:JvmName("EvmModuleKt")

package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.core.DynamicSDKError
import java.math.BigInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Falls back to the address when the wallet has no id.
 */
internal fun getWalletId(wallet: BaseWallet): String = wallet.id ?: wallet.address

internal fun asJsonObject(value: Any?): JsonObject? = when (value) {
    null -> null
    is JsonObject -> value
    is String -> try {
        // Malformed text, or a top level that isn't an object, yields null instead of throwing.
        Json.parseToJsonElement(value).jsonObject
    } catch (e: Exception) {
        null
    }
    else -> null
}

fun parseStringResult(value: Any?): String = when (value) {
    is JsonElement -> value.jsonPrimitive.content
    is String -> value
    // Only null fails; other non-string values fall back to toString.
    null -> throw DynamicSDKError.InvalidResponse("Expected string response")
    else -> value.toString()
}

internal fun hexToInt(hex: String): Int {
    val clean = hex.removePrefix("0x")
    // "0x" and "" both give 0, and "0x1f" gives 31; toInt throws above Int range.
    return if (clean.isEmpty()) 0 else clean.toInt(16)
}

internal fun hexToBigInteger(hex: String): BigInteger {
    val clean = hex.removePrefix("0x")
    // Same prefix rule as hexToInt, but with no upper bound on the value.
    return if (clean.isEmpty()) BigInteger.ZERO else BigInteger(clean, 16)
}
