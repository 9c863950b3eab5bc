package com.gartatra.sdk.android.WebView

/**
 * Options that tune the SDK transport's WebView load/retry behaviour.
 *
 * Each field is optional; omit to keep the current default.
 *
 * @param maxAttempts        Maximum WebView content-load attempts (includes the first). 1 = no retry.
 * @param sdkReadyTimeoutMs  Milliseconds each load attempt waits for the SDK to become ready before
 *                           retrying.
 */
data class WebviewLoadOptions(
    val maxAttempts: Int? = null,
    val sdkReadyTimeoutMs: Int? = null,
)
