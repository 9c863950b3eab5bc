package com.gartatra.sdk.android.WebView

import kotlin.time.Duration

/**
 * Signals that the webview did not report the SDK as ready within the given
 * number of attempts, each bounded by [timeoutPerAttempt].
 */
class WebviewFailedToLoadException(
    val attempts: Int,
    val timeoutPerAttempt: Duration,
) : Exception(
    "The webview did not report the SDK as ready within " +
        "${timeoutPerAttempt.inWholeSeconds}s across $attempts " +
        if (attempts == 1) "attempt" else "attempts"
)
