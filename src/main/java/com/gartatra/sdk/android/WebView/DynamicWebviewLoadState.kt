/*
 * Immutable snapshot pairing a webview load status with the current attempt, the attempt limit and
 * an optional load failure.
 */
package com.gartatra.sdk.android.WebView

data class DynamicWebviewLoadState(
    val status: WebviewLoadStatus,
    val attempt: Int,
    val maxAttempts: Int,
    val error: WebviewFailedToLoadException? = null,
)
