package com.gartatra.sdk.android

import android.webkit.ValueCallback
import android.webkit.WebView
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.Shadows.shadowOf
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** Robolectric's WebView runs no script: this shadow hands each script the SDK evaluates to the stand-in. */
@Implements(WebView::class)
class ScriptedWebViewShadow : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        if (script != null) SignInStandIn.current?.run(script)
    }
}

/**
 * Plays the sign-in stand-in page (stubs/signin/signin.js) behind the SDK's WebView in Rhino: the
 * SDK's own bridge scripts and outgoing messages run there, and the page posts back through the
 * JavaScript interface the SDK added to the WebView. Everything runs on the main looper's thread.
 */
class SignInStandIn(webView: WebView) {
    private val cx: Context = Context.enter().apply { optimizationLevel = -1; languageVersion = Context.VERSION_ES6 }
    private val scope: ScriptableObject = cx.initStandardObjects()
    private var pageLoaded = false

    init {
        current = this
        cx.evaluateString(scope, BROWSER, "browser", 1, null)
        // A page load then calls the SDK's WebViewClient (onPageStarted, onPageFinished) as a real one does.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        ScriptableObject.putProperty(scope, "PageHttp", Context.javaToJS(PageHttp, scope))
        val bridge = shadowOf(webView).getJavascriptInterface("DynamicNativeBridge")
        ScriptableObject.putProperty(scope, "DynamicNativeBridge", Context.javaToJS(bridge, scope))
    }

    fun run(script: String) {
        cx.evaluateString(scope, script, "evaluateJavascript", 1, null)
        // The page's own script runs once the SDK's bridge has set up window.ReactNativeWebView.
        if (!pageLoaded && ScriptableObject.getProperty(scope, "ReactNativeWebView") is Scriptable) {
            pageLoaded = true
            for (name in listOf("nacl-fast.min.js", "evm.js", "signin.js")) {
                cx.evaluateString(scope, File("stubs/signin/$name").readText(), name, 1, null)
            }
        }
    }

    /** The last one-time code the page sent by email. */
    fun lastCode(): String =
        Context.toString(cx.evaluateString(scope, "standin.outbox[standin.outbox.length - 1].code", "code", 1, null))

    /** With [on], the next social logins are cancelled on the provider's page. */
    fun decline(on: Boolean) {
        cx.evaluateString(scope, "standin.decline = $on", "decline", 1, null)
    }

    /** Whether the page shows its own sign-in sheet. */
    fun sheetOpen(): Boolean = cx.evaluateString(scope, "standin.state.sheet === true", "sheet", 1, null) == true

    /** A person signs in with [email] on the page's own sheet, once the app has opened it. */
    fun signInOnSheet(email: String) {
        cx.evaluateString(scope, "standin.signInOnSheet('$email')", "sheet", 1, null)
    }

    fun close() {
        current = null
        Context.exit()
    }

    companion object {
        @Volatile
        var current: SignInStandIn? = null

        private const val BROWSER = """
            var window = this;
            var self = this;
            var listeners = {};
            function addEventListener(type, f) { (listeners[type] = listeners[type] || []).push(f); }
            function dispatchEvent(e) { (listeners[e.type] || []).forEach(function (f) { f(e); }); return true; }
            function MessageEvent(type, init) { this.type = type; this.data = init && init.data; }
            function HashChangeEvent(type, init) { this.type = type; }
            function PopStateEvent(type, init) { this.type = type; }
            var navigator = { userAgent: 'Robolectric' };
            var console = { log: function () {} };
            // Synchronous requests only, sent by the JVM where orbitly.server points them.
            function XMLHttpRequest() { this.readyState = 0; this.headers = {}; }
            XMLHttpRequest.prototype.open = function (method, url) { this.method = method; this.url = url; this.readyState = 1; };
            XMLHttpRequest.prototype.setRequestHeader = function (k, v) { this.headers[k] = v; };
            XMLHttpRequest.prototype.send = function (body) {
                var r = PageHttp.send(this.method, this.url, this.headers['Content-Type'] || null, body == null ? null : String(body));
                this.status = r.getCode(); this.responseText = String(r.getBody()); this.readyState = 4;
            };
        """
    }
}

/** The page's XMLHttpRequest: one request through the app's client, so orbitly.server routes it to the stand-ins. */
object PageHttp {
    class Reply(val code: Int, val body: String)

    private val http = `fun`.beldara.app.data.NetworkModule.client()

    @JvmStatic
    fun send(method: String, url: String, type: String?, body: String?): Reply {
        val payload = body?.toRequestBody(type?.toMediaTypeOrNull())
        val req = okhttp3.Request.Builder().url(url).method(method, payload).build()
        return http.newCall(req).execute().use { Reply(it.code, it.body?.string().orEmpty()) }
    }
}
