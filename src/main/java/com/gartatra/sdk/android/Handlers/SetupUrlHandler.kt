/*
 * Handles openURL requests by accepting only http, https, mailto and tel URLs, then choosing how
 * to open each one. Before messages arrive, setActivity and setRedirectScheme must fill the
 * object's shared state. A URL that matches an OAuth substring opens in WebAuthSession, which
 * resolves with the callback URL, but only when a redirect scheme is set. Any other URL opens in a
 * Custom Tab and resolves with an empty list.
 */
package com.gartatra.sdk.android.Handlers

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.gartatra.sdk.android.Auth.WebAuthSession
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.lang.ref.WeakReference

object SetupUrlHandler {

    /**
     * A weak reference keeps this object from holding a destroyed Activity; once that Activity is
     * collected, get() returns null and requests are treated as having no activity.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * While null, the OAuth path is never taken and every allowed URL opens in a Custom Tab.
     */
    private var redirectScheme: String? = null

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { registrationLogMessage() }

        val channel = RequestChannel(transport)

        channel.handle("openURL", this::parseOpenUrlArgs) { uri, message ->
            Logger.debug { invokedLogMessage(uri, message) }

            val activity = activityRef?.get()
            if (activity == null) {
                Logger.error { noActivityLogMessage() }
                // A missing activity resolves with an empty list instead of failing the request.
                return@handle message.resolve(emptyList())
            }

            val url = uri.toString()

            // Check if this looks like an OAuth URL (common patterns)
            val isOAuthUrl = url.contains("oauth") ||
                    url.contains("accounts.google.com") ||
                    url.contains("appleid.apple.com") ||
                    url.contains("discord.com/oauth") ||
                    url.contains("twitter.com/oauth") ||
                    url.contains("github.com/login/oauth")

            // Both conditions are required, because WebAuthSession needs a callback scheme to
            // recognize the redirect.
            if (isOAuthUrl && redirectScheme != null) {
                // Use WebAuthSession for OAuth flows
                Logger.debug { oauthDetectedLogMessage() }

                try {
                    val callbackURL = WebAuthSession.authenticate(
                        activity = activity,
                        url = url,
                        callbackScheme = redirectScheme!!
                    )
                    Logger.debug { oauthCompletedLogMessage() }
                    message.resolve(listOf(JsonPrimitive(callbackURL)))
                } catch (error: Exception) {
                    Logger.error { oauthFailedLogMessage(error) }
                    // A failed or cancelled session resolves with an empty list, the same reply as
                    // the no-activity case, so the caller cannot tell the two apart.
                    message.resolve(emptyList())
                }
            } else {
                // Otherwise open the URL in a Custom Tab
                val builder = CustomTabsIntent.Builder()
                val customTab = builder.build()
                // The intent is set up by hand and started directly, so the start animations from
                // the builder are passed as the options bundle.
                customTab.intent.data = uri
                customTab.intent.putExtra(
                    "android.support.customtabs.extra.TITLE_VISIBILITY",
                    CustomTabsIntent.SHOW_PAGE_TITLE
                )
                activity.startActivity(
                    customTab.intent,
                    customTab.startAnimationBundle
                )
                Logger.debug { completedLogMessage(message) }
                // Resolves as soon as the tab is launched, not when the user closes it.
                message.resolve(emptyList())
            }
        }
    }

    fun setActivity(activity: Activity?) {
        // Passing null clears the reference, so later openURL calls resolve empty.
        activityRef = activity?.let { WeakReference(it) }
    }

    fun setRedirectScheme(redirectScheme: String?) {
        this.redirectScheme = redirectScheme
    }

    /** Reduces a URL to protocol, host and path for logging; returns it unchanged if it can't be parsed. */
    private fun redactUrl(url: String): String {
        return try {
            val parsed = java.net.URL(url)
            "${parsed.protocol}://${parsed.host}${parsed.path}"
        } catch (_: Exception) {
            // Unlike the platform handler's redactUrl, this fallback logs the full string, query
            // included.
            url
        }
    }

    @JvmStatic
    fun registrationLogMessage(): String = "[Handler] register openURL"

    @JvmStatic
    fun parseOpenUrlArgs(args: List<Any?>): Uri {
        if (args.isEmpty()) throw Exception("Invalid args")
        val element = args[0] as JsonElement
        // A non-primitive argument throws here; content gives the string without JSON quotes.
        val urlString = element.jsonPrimitive.content
        val uri = Uri.parse(urlString) ?: throw Exception("Invalid URL")
        val allowedSchemes = listOf("https", "http", "mailto", "tel")
        val scheme = uri.scheme?.lowercase()
        if (scheme == null || !allowedSchemes.contains(scheme)) {
            throw Exception("URL scheme not allowed: $scheme")
        }
        return uri
    }

    @JvmStatic
    fun invokedLogMessage(uri: Uri, message: Message): String =
        "[Handler] openURL invoked url=${redactUrl(uri.toString())} session=${message.messageSessionId}"

    @JvmStatic
    fun noActivityLogMessage(): String = "[Handler] No activity available for openURL"

    @JvmStatic
    fun oauthDetectedLogMessage(): String =
        "[Handler] OAuth URL detected, using WebAuthSession with scheme: $redirectScheme"

    @JvmStatic
    fun oauthCompletedLogMessage(): String = "[Handler] openURL OAuth completed with callback"

    @JvmStatic
    fun oauthFailedLogMessage(error: Exception): String = "[Handler] OAuth failed: ${error.message}"

    @JvmStatic
    fun completedLogMessage(message: Message): String =
        "[Handler] openURL completed session=${message.messageSessionId}"
}
