/*
 * Parses a session request: id and topic are required top-level fields, chainId is read from
 * "params", and method and its arguments come from "params.request".
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

data class WcSessionRequest(
    val id: Long,
    val topic: String,
    val method: String,
    val chainId: String,
    val params: JsonElement?,
) {
    companion object {
        fun fromJson(json: JsonObject): WcSessionRequest {
            // A missing "params" or "request" becomes an empty object, so method and chainId
            // default to empty strings instead of throwing.
            val paramsObj = json["params"]?.jsonObject ?: JsonObject(emptyMap<String, JsonElement>())
            val request = paramsObj["request"]?.jsonObject ?: JsonObject(emptyMap<String, JsonElement>())

            return WcSessionRequest(
                id = json["id"]!!.jsonPrimitive.long,
                topic = json["topic"]!!.jsonPrimitive.content,
                method = request["method"]?.jsonPrimitive?.content ?: "",
                chainId = paramsObj["chainId"]?.jsonPrimitive?.content ?: "",
                params = request["params"],
            )
        }
    }
}
