package com.gartatra.sdk.android.core

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * One message on the [BroadcastMessageTransport]. [origin] names the side that sent it ("host" for
 * the app, "webview" for the sign-in web app); only "host" messages are passed to the WebView.
 * A reply keeps the request's [messageSessionId] and adds a suffix to its type.
 */
@Serializable
data class Message(
    val messageSessionId: String,
    val origin: String,
    val type: String,
    val args: List<JsonElement> = emptyList(),
    val doNotAck: Boolean? = null,
) {
    /** The full message type, namespace included (for example "sdk__loadedChanged"). */
    @Transient
    val fullType: String = type

    /** Type of the reply that answers this message. */
    val resolveType: String get() = type + RESOLVE_SUFFIX

    /** Type of the reply that turns this message down. */
    val rejectType: String get() = type + REJECT_SUFFIX

    /** Receipt for this message, sent by the host before it handles it. */
    fun ack(): Message = Message(messageSessionId, "host", type + ACK_SUFFIX, emptyList(), true)

    /** Answer to this message; each value is turned into JSON by [BridgeJSON.normalizeJSONValue]. */
    fun resolve(args: List<Any?>): Message =
        Message(messageSessionId, "host", resolveType, args.map { BridgeJSON.normalizeJSONValue(it) }, true)

    /** Error answer to this message. */
    fun reject(args: List<JsonElement>): Message = Message(messageSessionId, "host", rejectType, args, true)

    fun toJsonString(): String = Json.encodeToString(serializer(), this)

    companion object {
        const val ACK_SUFFIX = "__ack"
        const val RESOLVE_SUFFIX = "__resolve"
        const val REJECT_SUFFIX = "__reject"
    }
}

/** The transport that the SDK, its handlers and its WebView share. */
fun createBroadcastMessageTransport(): BroadcastMessageTransport = BroadcastMessageTransport()
