package com.gartatra.sdk.android.Auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.gartatra.sdk.android.core.Logger
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Manages the Custom Tabs-based web authentication session for OAuth.
 * Opens the OAuth provider in a Custom Tab and intercepts
 * the redirect callback via deep linking.
 */
object WebAuthSession {
    /**
     * One session at a time: a new authenticate call overwrites all three fields, so only the most
     * recent continuation can be resumed by handleCallback or cancel.
     */
    private var pendingContinuation: kotlin.coroutines.Continuation<String>? = null
    private var expectedCallbackScheme: String? = null
    private var callerActivityRef: WeakReference<Activity>? = null

    /**
     * Presents the OAuth URL in a Custom Tab and waits for the redirect callback.
     *
     * @param activity The Activity context for launching the Custom Tab
     * @param url The OAuth authorization URL to load
     * @param callbackScheme The callback URL scheme to intercept
     * @return The callback URL string on success
     */
    suspend fun authenticate(activity: Activity, url: String, callbackScheme: String): String {
        return suspendCancellableCoroutine { continuation ->
            pendingContinuation = continuation
            expectedCallbackScheme = callbackScheme
            callerActivityRef = WeakReference(activity)

            // Clearing state on cancellation makes any later redirect with this scheme fall
            // through handleCallback with false.
            continuation.invokeOnCancellation {
                Logger.debug { cancelledLogMessage() }
                pendingContinuation = null
                expectedCallbackScheme = null
                callerActivityRef = null
            }

            // If parsing or launching throws, the state is cleared first and the error is passed
            // to the caller, so no stale session stays pending.
            try {
                val uri = Uri.parse(url)
                val customTabsIntent = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()

                Logger.debug { "[WebAuthSession] Opening Custom Tab for OAuth, expecting callback scheme: $callbackScheme" }
                customTabsIntent.intent.data = uri
                activity.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
            } catch (e: Exception) {
                pendingContinuation = null
                expectedCallbackScheme = null
                callerActivityRef = null
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Handles a redirect URI. Returns true if it matched the pending session.
     */
    fun handleCallback(url: Uri): Boolean {
        // A redirect with no scheme never matches a session.
        val callbackScheme = url.scheme ?: return false
        Logger.debug { callbackReceivedMessage(url) }
        Logger.debug { "[WebAuthSession] Expected scheme: $expectedCallbackScheme, received: $callbackScheme" }

        // Only the scheme is compared; host, path and query are not checked. Requiring a pending
        // continuation means a repeated redirect after resolution returns false.
        if (callbackScheme == expectedCallbackScheme && pendingContinuation != null) {
            val urlString = url.toString()
            Logger.debug { "[WebAuthSession] \u2705 Auth callback matched! Resolving with: ${url.buildUpon().clearQuery().fragment(null).build()}" }

            // Bring the caller app to the front
            bringCallerActivityToForeground()

            pendingContinuation?.resume(urlString)
            pendingContinuation = null
            expectedCallbackScheme = null
            callerActivityRef = null
            return true
        }

        return false
    }

    /**
     * Whether there is an active auth session waiting for callback.
     */
    @JvmStatic
    fun callbackReceivedMessage(url: Uri?): String = "[WebAuthSession] handleCallback received: ${url?.buildUpon()?.clearQuery()?.fragment(null)?.build()}"

    @JvmStatic
    fun foregroundFailureMessage(e: Exception): String = "[WebAuthSession] Failed to bring activity to foreground: ${e.message}"

    fun hasPendingSession(): Boolean = pendingContinuation != null

    /**
     * Cancels the active authentication session from outside.
     */
    fun cancel() {
        // Does nothing when no session is pending.
        pendingContinuation?.resumeWithException(Exception("Authentication cancelled"))
        pendingContinuation = null
        expectedCallbackScheme = null
        callerActivityRef = null
    }

    /**
     * Brings the caller's Activity to the foreground and clears the Custom Tab
     * from the task's back stack.
     */
    private fun bringCallerActivityToForeground() {
        // The Activity is held weakly; if it has been collected, the relaunch is skipped but the
        // callback still resolves.
        val activity = callerActivityRef?.get() ?: return

        // Bring the caller activity's task forward, clearing everything above it
        try {
            // CLEAR_TOP with SINGLE_TOP removes the activities above the caller Activity, so the
            // existing instance is resumed rather than started as a new one.
            val intent = Intent(activity, activity.javaClass).apply {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            activity.startActivity(intent)
            Logger.debug { foregroundLogMessage() }
        } catch (e: Exception) {
          // A failed relaunch is only logged and does not stop the callback from resolving.
          Logger.error { foregroundFailureMessage(e) }
        }
    }

    @JvmStatic
    fun cancelledLogMessage(): String = "[WebAuthSession] Authentication cancelled"

    @JvmStatic
    fun foregroundLogMessage(): String = "[WebAuthSession] Bringing caller activity to foreground and clearing Custom Tab from stack"
}
