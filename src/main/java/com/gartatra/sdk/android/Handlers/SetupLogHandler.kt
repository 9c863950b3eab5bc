package com.gartatra.sdk.android.Handlers

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.LoggerLevel
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Registers the `log` and `error` handlers on [transport].
 *
 * The `logLevel` flag threads through to the `error` handler.
 */
object SetupLogHandler {

    /**
     * Both handlers share one RequestChannel. logLevel changes only the error handler's output; it
     * never decides whether a message is resolved.
     */
    fun register(
        transport: BroadcastMessageTransport,
        logLevel: LoggerLevel,
    ) {
        Logger.debug { registerLogLabel() }
        val channel = RequestChannel(transport)

        // log: decode the text argument and write it to the debug log
        channel.handleEmit(
            "log",
            ::firstArgText,
            // messageText comes from the first argument. With no arguments, or
            // with a JSON null, it is an empty string and an empty line is logged.
            ::logMessageText,
        )

        // error: the first argument is read as an object; the message is resolved with no values.
        channel.handle("error", ::firstErrorMap, handler = { map: Map<String, JsonElement>, message: Message ->
            Logger.debug { errorSessionLabel(message) }

            // "No handlers were registered for message of type ..." is not logged
            // when the level is ERROR; the message is still resolved.
            if (logLevel == LoggerLevel.ERROR) {
                // Only at ERROR level is this one message text left out of the log. Every branch
                // resolves with an empty list.
                val errorMessage = map["message"]?.jsonPrimitive?.contentOrNull
                if (errorMessage != null && errorMessage.contains("No handlers were registered for message of type")) {
                    message.resolve(emptyList())
                } else {
                    logReconstructedError(map)
                    message.resolve(emptyList())
                }
            } else {
                logReconstructedError(map)
                message.resolve(emptyList())
            }
        })
    }

    /**
     * name, message and stack are each optional, and absent or null fields are skipped. For
     * example, {name:"TypeError", message:"x"} logs the header, "Type: TypeError", "Message: x",
     * then 50 '=' characters.
     */
    internal fun logReconstructedError(map: Map<String, JsonElement>) {
        val parts = mutableListOf<String>()

        parts.add("\ud83d\udea8 ACME SDK ERROR")
        map["name"]?.jsonPrimitive?.contentOrNull?.let { parts.add("Type: $it") }
        map["message"]?.jsonPrimitive?.contentOrNull?.let { parts.add("Message: $it") }
        map["stack"]?.jsonPrimitive?.contentOrNull?.let {
            // The leading newline puts a blank line before the stack text.
            parts.add("\nStack Trace:")
            parts.add(it)
        }
        parts.add("=".repeat(50))

        Logger.error { joinLines(parts) }
    }

    @JvmStatic
    fun registerLogLabel(): String = "[Handler] register log/error"

    /** The text of the log request: its first argument, or "" when there is none. */
    @JvmStatic
    fun firstArgText(args: List<JsonElement>): String = args.firstOrNull()?.jsonPrimitive?.contentOrNull ?: ""

    /**
     * With no arguments, or a first argument that is not an object, the map is empty. The header
     * and the separator are still logged.
     */
    @JvmStatic
    fun firstErrorMap(args: List<JsonElement>): Map<String, JsonElement> =
        if (args.isEmpty()) {
            emptyMap()
        } else {
            val first = args[0]
            if (first is JsonObject) first.entries.associate { it.key to it.value } else emptyMap()
        }

    @JvmStatic
    fun logMessageText(messageText: String, message: Message) {
        Logger.debug { logSessionLabel(message) }
        Logger.debug { passThrough(messageText) }
    }

    @JvmStatic
    fun logSessionLabel(message: Message): String = "[Handler] log invoked session=${message.messageSessionId}"

    @JvmStatic
    fun errorSessionLabel(message: Message): String = "[Handler] error invoked session=${message.messageSessionId}"

    @JvmStatic
    fun passThrough(text: String): String = text

    @JvmStatic
    fun joinLines(parts: List<String>): String = parts.joinToString("\n")
}
