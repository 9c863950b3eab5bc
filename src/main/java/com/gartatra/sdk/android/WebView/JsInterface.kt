package com.gartatra.sdk.android.WebView

import android.webkit.JavascriptInterface

/**
 * JavaScript interface to handle messages from the WebView
 */
internal class JsInterface(private val onMessage: (message: String) -> Unit) {

    /**
     * Without this annotation, page JavaScript cannot call this method on API 17+.
     */
    @JavascriptInterface
    fun postMessage(data: String) {
        onMessage(data)
    }
}
