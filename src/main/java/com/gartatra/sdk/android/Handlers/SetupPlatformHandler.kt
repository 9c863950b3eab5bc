package com.gartatra.sdk.android.Handlers

import android.app.Activity
import com.gartatra.sdk.android.Auth.WebAuthSession
import com.gartatra.sdk.android.Models.OpenAuthenticationWindowArgs
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.net.URL

/**
 * Registers the "openAuthenticationWindow" handler. The core calls it with the URL to open and
 * the expected redirect URL; the URL is opened in a web authentication session and the handler
 * resolves with the callback URL.
 */
internal fun setupPlatformHandler(
    transport: BroadcastMessageTransport,
    activityProvider: () -> Activity?
) {
    Logger.debug { registerLogMessage() }

    val channel = RequestChannel(transport)

    channel.handle("openAuthenticationWindow", ::parseAuthArgs) { args, message ->
        val callbackScheme = args.redirectUrl?.split(":")?.firstOrNull() ?: ""

        Logger.debug { startedLogMessage(args, callbackScheme, message) }

        // The activity is looked up on every call. If there is none, this throws instead of
        // resolving, unlike openURL.
        val activity = activityProvider()
            ?: throw Exception("No activity available")

        val callbackURL = WebAuthSession.authenticate(
            activity = activity,
            url = args.url,
            callbackScheme = callbackScheme
        )

        Logger.debug { completedLogMessage(callbackURL, message) }

        message.resolve(listOf(JsonPrimitive(callbackURL)))
    }
}

fun registerLogMessage(): String = "[Handler] register openAuthenticationWindow"

fun parseAuthArgs(args: List<Any?>): OpenAuthenticationWindowArgs {
    if (args.isEmpty()) throw Exception("Invalid args")
    // Only the first argument is read. It must be a JsonElement holding an object, or the cast or
    // jsonObject throws.
    val element = args[0] as JsonElement
    return Json.decodeFromJsonElement(OpenAuthenticationWindowArgs.serializer(), element.jsonObject)
}

/** Reduces a URL to protocol, host and path for logging; drops query and fragment if it can't be parsed. */
private fun redactUrl(url: String): String {
    return try {
        // Query and fragment are dropped, so tokens carried there stay out of the logs.
        val parsed = URL(url)
        "${parsed.protocol}://${parsed.host}${parsed.path}"
    } catch (_: Exception) {
        url.substringBefore('?').substringBefore('#')
    }
}

fun startedLogMessage(args: OpenAuthenticationWindowArgs, callbackScheme: String, message: Message): String =
    "[Handler] openAuthenticationWindow invoked url=${redactUrl(args.url)} callbackScheme=$callbackScheme session=${message.messageSessionId}"

fun completedLogMessage(callbackURL: String, message: Message): String =
    "[Handler] openAuthenticationWindow completed with callback: ${redactUrl(callbackURL)} session=${message.messageSessionId}"
