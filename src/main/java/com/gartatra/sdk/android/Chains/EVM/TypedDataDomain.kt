/*
 * Holds an EIP-712 domain in which every field is optional. toJson writes only the fields that are
 * set, so an all-null domain becomes {}.
 */
package com.gartatra.sdk.android.Chains.EVM

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** EIP-712 domain */
data class TypedDataDomain(
    val name: String? = null,
    val version: String? = null,
    val chainId: Int? = null,
    val verifyingContract: String? = null
) {
    /** Convert to dictionary representation (only includes non-null values) */
    fun toJson(): JsonObject {
        return buildJsonObject {
            name?.let { put("name", it) }
            version?.let { put("version", it) }
            // chainId is written as a JSON number, not a string.
            chainId?.let { put("chainId", JsonPrimitive(it)) }
            verifyingContract?.let { put("verifyingContract", it) }
        }
    }
}
