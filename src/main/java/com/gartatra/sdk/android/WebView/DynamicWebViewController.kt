/*
 * Connects a WebView page to the host's message transport in both directions. The page posts
 * strings through a JavaScript interface, and a small script maps those posts onto a page-side
 * postMessage object. Each string is decoded into a Message and added to the transport. The
 * transport's observable is collected on the main thread, and every message with origin "host" is
 * serialized and dispatched into the page as a MessageEvent. The WebViewClient reinjects the
 * script on each page start and finish, fires the load callback once, hands custom-scheme OAuth
 * redirects to handleOAuthCallback, and in non-debug builds blocks http(s) navigation outside one
 * allowlisted domain.
 */
package com.gartatra.sdk.android.WebView

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.VisibilityModule
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridges WebView <-> BroadcastMessageTransport.
 * Provides JS interface for webview -> host messages and handles loading/control messages.
 */
class DynamicWebViewController(
  private val transport: BroadcastMessageTransport,
  private val props: ClientProps,
  private val context: Context,
) {
  /**
   * Built from the same transport the controller reads from and writes to.
   */
  val visibility: VisibilityModule = VisibilityModule(transport)

  /**
   * Uses the main dispatcher, so the collector launched in init calls handleOutgoing, and through
   * it evaluateJavascript, on the UI thread. The SupervisorJob keeps one failed child from
   * cancelling the others.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  /**
   * Declared before webView because Kotlin runs property initializers in source order. If this `=
   * null` came after webView, it would erase the reference that the apply block stores below.
   */
  private var jsInterfaceRef: Any? = null

  /**
   * Configured fully in this initializer, but its WebViewClient is only attached in init, so the
   * page is loaded only after both have run.
   */
  val webView: WebView =
    WebView(context).apply {
      webChromeClient =
        object : WebChromeClient() {
          // Routes page console output into Logger. ERROR and WARNING keep their own labels, and
          // every other level is tagged LOG.
          override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
              val level =
                when (it.messageLevel()) {
                  ConsoleMessage.MessageLevel.ERROR -> "ERROR"
                  ConsoleMessage.MessageLevel.WARNING -> "WARN"
                  else -> "LOG"
                }
              Logger.debug { consoleLog(level, it) }
            }
            // Returning true marks the console message as handled by this client.
            return true
          }
        }
      // JavaScript must be on, or neither the bridge script nor the dispatched MessageEvents could
      // run.
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      settings.databaseEnabled = true
      // Disable zoom
      settings.setSupportZoom(false)
      settings.useWideViewPort = true
      settings.loadWithOverviewMode = true
      settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
      setInitialScale(100)
      // Transparent background
      setBackgroundColor(Color.TRANSPARENT)
      isVerticalScrollBarEnabled = false
      isHorizontalScrollBarEnabled = false
      Logger.debug { scrollingDisabledLog() }

      // Add JS interface for webview -> host messages
      val jsInterface =
        JsInterface { data -> onBridgeMessage(this@DynamicWebViewController, data) }
      // Holds the bridge object in a field of the controller as well as registering it with the
      // WebView.
      jsInterfaceRef = jsInterface
      // The page reaches this object as window.DynamicNativeBridge, which is the name the bridge
      // script looks up, so this constant and the script must stay in step.
      addJavascriptInterface(jsInterface, NATIVE_BRIDGE_NAME)
      Logger.debug { bridgeAddedLog() }

      // Enable WebView debugging when requested by props
      WebView.setWebContentsDebuggingEnabled(props.debug?.webview == true || props.debugWebview)
    }

  companion object {
    @JvmStatic
    fun consoleLog(level: String, message: ConsoleMessage): String = "[WebView-Console][$level] ${message.message()}"

    @JvmStatic
    fun scrollingDisabledLog(): String = "[WebView] disabled internal scrolling"

    @JvmStatic
    fun bridgeAddedLog(): String = "[WebView] Added JS interface: $NATIVE_BRIDGE_NAME"

    @JvmStatic
    fun receivedErrorLog(error: WebResourceError?): String = "[WebView] didFail error=${error?.description}"

    @JvmStatic
    fun pageStartedLog(): String = "[WebView] onPageStarted - injecting early bridge"

    @JvmStatic
    fun loadedNotifyLog(): String = "[WebView] loaded -> notifying host"

    @JvmStatic
    fun oauthInterceptedLog(): String = "[WebView] OAuth callback intercepted"

    /**
     * Logs only the first ten characters of the code, followed by "...". A code "abcdefghijklmno"
     * therefore appears as "abcdefghij...", while the state is logged in full.
     */
    @JvmStatic
    fun oauthCallbackLog(code: String?, state: String?): String = "[WebView] Processing OAuth callback - code=${code?.take(10)}..., state=$state"

    @JvmStatic
    fun oauthSendLog(): String = "[WebView] Sending OAuth callback message to transport"

    @JvmStatic
    fun callbackLoadLog(): String = "[WebView] Loading callback URL"

    /**
     * Name under which the JS interface appears on window. The injected script hardcodes the same
     * name.
     */
    const val NATIVE_BRIDGE_NAME = "DynamicNativeBridge"

    /**
     * Uses props.webviewUrl when it is set, and otherwise falls back to a fixed default URL. No
     * check or rewrite is applied to either value.
     */
    internal fun resolveWebviewUrl(props: ClientProps): String {
      val base = props.webviewUrl ?: "https://webview.dynamicauth.com/5.10.0"
      return base
    }

    /** Body of the JS interface: a message the page posts to the host. */
    @JvmStatic
    fun onBridgeMessage(controller: DynamicWebViewController, data: String) {
      Logger.debug { "[WebView] ✅ RECEIVED from JS (len=${data.length})" }
      // Runs on whatever thread the JS interface calls back on; handleIncomingMessage does no
      // thread switching itself.
      controller.handleIncomingMessage(data)
    }

    /** Body of the load controller's loader: loads [url] on the WebView's thread. */
    @JvmStatic
    fun onLoadUrlRequested(controller: DynamicWebViewController, url: String) {
      // Posting queues loadUrl onto the view's message queue, so the load controller can call this
      // from any thread.
      controller.webView.post {
        Logger.debug { "[WebView] loadUrl $url" }
        controller.webView.loadUrl(url)
      }
    }

    /**
     * Shows at most 400 characters of the raw text through truncate, plus the full length.
     */
    @JvmStatic
    fun rawIncomingMessage(controller: DynamicWebViewController, raw: String): String =
      "[WebView] JS -> HOST raw(len=${raw.length}) ${controller.truncate(raw, 400)}"

    @JvmStatic
    fun outgoingRawLog(controller: DynamicWebViewController, raw: String): String =
      "[WebView] HOST -> JS raw(len=${raw.length}) ${controller.truncate(raw, 400)}"

    @JvmStatic
    fun incomingMessageLog(message: Message): String =
      "[WebView] JS -> HOST type=${message.type} session=${message.messageSessionId}"

    @JvmStatic
    fun manualIncomingLog(message: Message): String =
      "[WebView] JS(manual) -> HOST type=${message.type} session=${message.messageSessionId}"

    @JvmStatic
    fun decodeFailureMessage(e: Exception): String = "Failed to decode incoming webview message: ${e.message}"

    @JvmStatic
    fun outgoingEncodeErrorMessage(e: Exception): String = "Failed to encode message for webview: ${e.message}"

    @JvmStatic
    fun logOAuthDispatch(result: String?) {
      Logger.debug { "[WebView] OAuth JS events result: $result" }
    }
  }

  /**
   * Set through setOnLoaded and invoked at most once, by the first onPageFinished.
   */
  private var onLoaded: (() -> Unit)? = null
  /**
   * Once true it is never reset, so later page loads or reloads do not call onLoaded again.
   */
  private var didNotifyLoaded = false
  private var oauthCallbackHandler: ((Uri) -> Unit)? = null

  /**
   * Bridge script that creates window.ReactNativeWebView before webview JS runs.
   */
  private val ReactNativeWebViewBridgeScript =
    """
    (function() {
        console.log('[BRIDGE] Setting up ReactNativeWebView bridge');

        // Get the native interface injected by Android
        var nativeInterface = window.DynamicNativeBridge;
        if (!nativeInterface || !nativeInterface.postMessage) {
            console.log('[BRIDGE] ERROR: Native interface not found!');
            return;
        }

        console.log('[BRIDGE] Native interface found, creating ReactNativeWebView');

        // Create window.ReactNativeWebView that forwards to native
        // This is what the webview's JS expects to call
        window.ReactNativeWebView = {
            postMessage: function(data) {
                console.log('[BRIDGE] ReactNativeWebView.postMessage called');
                try {
                    nativeInterface.postMessage(data);
                } catch(e) {
                    console.log('[BRIDGE] Error calling native: ' + e.message);
                }
            }
        };

        console.log('[BRIDGE] ReactNativeWebView bridge created successfully');
    })();
    """.trimIndent()

  /**
   * Assigned in init before start() is called, so any read after construction sees an initialized
   * value.
   */
  lateinit var loadController: WebviewLoadController
    private set

  init {
    // Early bridge injection is done in onPageStarted

    // Set up WebViewClient to inject the bridge early
    webView.webViewClient =
      object : WebViewClient() {
        // Only logs the failure. It does not reset didNotifyLoaded or retry the load.
        override fun onReceivedError(
          view: WebView?,
          request: WebResourceRequest?,
          error: WebResourceError?,
        ) {
          Logger.error { receivedErrorLog(error) }
        }

        // Injects the bridge script before the page's own scripts are likely to run. A script that
        // fails to find the native interface logs an error and leaves the page-side object
        // undefined.
        override fun onPageStarted(
          view: WebView?,
          url: String?,
          favicon: android.graphics.Bitmap?,
        ) {
          Logger.debug { pageStartedLog() }
          // Inject bridge at earliest possible moment (before any webview JS runs)
          if (view != null) {
            view.evaluateJavascript(ReactNativeWebViewBridgeScript, null)
          }

          // Log bridge state at page start
          if (view != null) {
            // Diagnostic only: it writes the bridge's presence and the user agent to the console,
            // which onConsoleMessage forwards to Logger.
            view.evaluateJavascript(
              """
              (function() {
                  console.log('[EARLY-BRIDGE] Running at page start');
                  console.log('[EARLY-BRIDGE] DynamicNativeBridge exists:', !!window.DynamicNativeBridge);
                  console.log('[EARLY-BRIDGE] ReactNativeWebView exists:', !!window.ReactNativeWebView);
                  console.log('[EARLY-BRIDGE] postMessage exists:', !!(window.ReactNativeWebView && window.ReactNativeWebView.postMessage));

                  // Check what userAgent says
                  console.log('[EARLY-BRIDGE] userAgent:', navigator.userAgent);
              })();
              """.trimIndent(),
              null,
            )
          }
        }

        override fun onPageFinished(
          view: WebView?,
          url: String?,
        ) {
          Logger.debug { "[WebView] onPageFinished url=$url" }
          // Re-inject the bridge after the page has finished loading
          if (view != null) {
            // Running the script again replaces the page-side object, so a page that cleared it
            // during load gets it back.
            view.evaluateJavascript(ReactNativeWebViewBridgeScript, null)
          }

          // Check if webview JS code sees the bridge
          if (view != null) {
            view.evaluateJavascript(
              """
              (function() {
                  console.log('[FINISH-CHECK] DynamicNativeBridge exists:', !!window.DynamicNativeBridge);
                  console.log('[FINISH-CHECK] ReactNativeWebView exists:', !!window.ReactNativeWebView);
                  console.log('[FINISH-CHECK] postMessage exists:', !!(window.ReactNativeWebView && window.ReactNativeWebView.postMessage));

                  // Try to see what the webview thinks about the platform
                  if (window.__DYNAMIC_ENV__) {
                      console.log('[FINISH-CHECK] __DYNAMIC_ENV__:', JSON.stringify(window.__DYNAMIC_ENV__));
                  }
              })();
              """.trimIndent(),
              null,
            )
          }

          // The flag is set before invoking the callback, so onLoaded fires at most once even if
          // it triggers another load.
          if (!didNotifyLoaded) {
            didNotifyLoaded = true
            Logger.debug { loadedNotifyLog() }
            onLoaded?.invoke()
          }
        }

        override fun shouldOverrideUrlLoading(
          view: WebView?,
          request: android.webkit.WebResourceRequest?,
        ): Boolean {
          // Returning false lets the WebView handle the load itself, which is the default for
          // requests that cannot be inspected.
          val uri = request?.url ?: return false

          val url = uri.toString() ?: return false
          // Without a scheme the OAuth check and the allowlist cannot apply, so such URLs load
          // normally.
          val scheme = uri.scheme
          if (scheme == null) {
            return false
          }

          // Check for OAuth callback
          if (scheme != "http" && scheme != "https") {
            val code = uri.getQueryParameter("dynamicOauthCode")
            val state = uri.getQueryParameter("dynamicOauthState")
            if (code != null && state != null) {
              Logger.debug { oauthInterceptedLog() }
              handleOAuthCallback(uri)
              return true
            }
          }

          // Allowlist: dynamicauth.com or debug
          if (!Logger.isDebugBuild()) {
            val host = uri.host
            // Lowercases the host and drops trailing dots, so "App.Example." compares as
            // "app.example". A missing host stays null and counts as not allowed.
            val normalizedHost = host?.lowercase()?.trimEnd('.')
            val allowed =
              normalizedHost != null &&
                (normalizedHost == "dynamicauth.com" || normalizedHost.endsWith(".dynamicauth.com"))
            // Only http and https are blocked; other schemes that are not OAuth callbacks continue
            // to return false and load. In debug builds this whole check is skipped.
            if (!allowed && (scheme == "http" || scheme == "https")) {
              Logger.warn { "[WebView] blocked navigation to untrusted URL: $host" }
              return true
            }
          }

          return false
        }
      }

    // Load the webview URL
    val webviewURL = resolveWebviewUrl(props)
    // The loader lambda routes through onLoadUrlRequested, so every load the controller asks for
    // is posted onto the view's thread.
    loadController = WebviewLoadController(
      transport,
      { url -> onLoadUrlRequested(this, url) },
      webviewURL,
      props.webviewLoad,
      scope,
    )
    loadController.start()

    // Listen for outgoing messages to webview using Transport abstraction
    scope.launch {
      // Every message the transport emits reaches handleOutgoing, which drops any whose origin is
      // not "host".
      transport.observable.collect { message ->
        handleOutgoing(message)
      }
    }
  }

  /**
   * Only affects loads that finish after it is set; a callback registered after the first
   * onPageFinished is never called.
   */
  fun setOnLoaded(callback: () -> Unit) {
    onLoaded = callback
  }

  /**
   * Tries two decoders in turn and adds the first successful result to the transport. If both
   * throw, only an error is logged and the message is dropped.
   */
  private fun handleIncomingMessage(raw: String) {
    // Optional debug gate
    if (props.debug?.webview == true) {
      Logger.debug { rawIncomingMessage(this, raw) }
    }

    // Try SDK Message format first (with "type" field)
    try {
      // Strict decoding into Message, tolerating unknown keys; missing required fields or wrong
      // types throw and fall to the manual path below.
      val message = Json { ignoreUnknownKeys = true }.decodeFromString(Message.serializer(), raw)
      Logger.debug { incomingMessageLog(message) }
      transport.add(message)
    } catch (_: Exception) {
      // If SDK Message decoding fails, build the Message from the raw JSON fields
      try {
        // Builds the Message field by field. A missing messageSessionId or type becomes "", and a
        // missing origin becomes "webview".
        val obj = org.json.JSONObject(raw)
        val messageSessionId = obj.optString("messageSessionId", "")
        val origin = obj.optString("origin", "webview")
        val eventName = obj.optString("type", "")
        // Null when the key is absent, otherwise the boolean value, or false if that value is not
        // a boolean.
        val doNotAck = if (obj.has("doNotAck")) obj.optBoolean("doNotAck", false) else null

        // Parse args array if present
        val argsElements = mutableListOf<JsonElement>()
        // A missing or null args key, or a non-array value, yields an empty argument list.
        if (obj.has("args") && !obj.isNull("args")) {
          val argsArray = obj.optJSONArray("args")
          if (argsArray != null) {
            for (i in 0 until argsArray.length()) {
              // Strings, numbers and booleans become primitives, and objects and arrays are
              // re-parsed through their JSON text. Anything else, such as JSONObject.NULL, becomes
              // a string of its toString text.
              val item = argsArray.get(i)
              val converted =
                when (item) {
                  is String -> JsonPrimitive(item)
                  is Number -> JsonPrimitive(item)
                  is Boolean -> JsonPrimitive(item)
                  is JSONObject -> Json.parseToJsonElement(item.toString())
                  is JSONArray -> Json.parseToJsonElement(item.toString())
                  else -> JsonPrimitive(item.toString())
                }
              argsElements.add(converted)
            }
          }
        }

        // Convert to SDK Message and add to transport
        val sdkMessage =
          Message(
            messageSessionId,
            origin,
            eventName,
            argsElements,
            doNotAck,
          )

        Logger.debug { manualIncomingLog(sdkMessage) }

        // The message keeps whatever origin the page supplied. Unless that origin is "host",
        // handleOutgoing will not send it back to the page.
        transport.add(sdkMessage)
      } catch (e2: Exception) {
        Logger.error { decodeFailureMessage(e2) }
      }
    }
  }

  private fun handleOutgoing(message: Message) {
    // Only messages marked as coming from the host are forwarded, which keeps page-originated
    // messages from being echoed back.
    if (message.origin != "host") return

    try {
      // Encodes with the default Json configuration, unlike the lenient decoder used for incoming
      // messages.
      val raw = Json.encodeToString(Message.serializer(), message)

      if (props.debug?.webview == true) {
        Logger.debug { outgoingRawLog(this, raw) }
      }

      // Send to webview by dispatching a MessageEvent
      // Escape backslashes, quotes and newlines for the JS string literal
      val escapedRaw = raw.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
      // The raw JSON sits inside a double-quoted JS string, so the page receives it as a string.
      // For example, {"a":1} is escaped to {\"a\":1} and the page sees event.data as the text
      // {"a":1}.
      val js = "dispatchEvent(new MessageEvent('message', { data: \"$escapedRaw\" }));"
      Logger.debug { "[WebView] HOST -> JS  $js" }
      // Runs on the main dispatcher through the collector in init; evaluateJavascript must be
      // called on the WebView's thread.
      webView.evaluateJavascript(js, null)
    } catch (e: Exception) {
      Logger.error { outgoingEncodeErrorMessage(e) }
    }
  }

  // MARK: - OAuth

  fun handleOAuthCallback(uri: Uri) {
    // Does two independent things: it adds a "socialOAuthCallback" message to the transport, then
    // dispatches hashchange and popstate events in the page. Both carry the full callback URL.
    val urlString = uri.toString()
    val code = uri.getQueryParameter("dynamicOauthCode")
    val state = uri.getQueryParameter("dynamicOauthState")

    Logger.debug { oauthCallbackLog(code, state) }

    // 1. Send message to transport (for native socialOAuthCallback handling)
    val messageId = "oauth-callback-${System.currentTimeMillis()}"
    // A missing code or state is sent as "". The single argument is one JSON object with
    // callbackUrl, code and state.
    val pairs =
      arrayOf<Pair<String, kotlinx.serialization.json.JsonElement>>(
        "callbackUrl" to JsonPrimitive(urlString),
        "code" to JsonPrimitive(code ?: ""),
        "state" to JsonPrimitive(state ?: ""),
      )
    val dataMap: Map<String, kotlinx.serialization.json.JsonElement> = mapOf(*pairs)
    val dataValue: kotlinx.serialization.json.JsonElement = JsonObject(dataMap)
    val dataList: List<kotlinx.serialization.json.JsonElement> = listOf(dataValue)
    val message =
      Message(
        messageId,
        "host",
        "socialOAuthCallback",
        dataList,
      )

    Logger.debug { oauthSendLog() }
    // The message is marked with origin "host", so if the transport emits it to its observers,
    // handleOutgoing will also forward it to the page.
    transport.add(message)

    // 2. Also dispatch JS events (for in-webview OAuth flows)
    val escapedCallbackUrl = urlString.replace("\\", "\\\\").replace("'", "\\'")
    val js =
      """
      (function() {
          // Trigger hashchange event (some OAuth flows use this)
          window.dispatchEvent(new HashChangeEvent('hashchange', {
              newURL: '$escapedCallbackUrl'
          }));
          // Also trigger popstate
          window.dispatchEvent(new PopStateEvent('popstate', {
              state: { callbackUrl: '$escapedCallbackUrl' }
          }));
          console.log('[DynamicSDK] OAuth events dispatched');
      })();
      """.trimIndent()
    // Quotes and backslashes in the URL are escaped for the single-quoted literals above. The
    // script's return value is only logged.
    webView.evaluateJavascript(js) { result -> logOAuthDispatch(result) }
  }

  fun loadCallbackUrl(callbackUrl: String) {
    Logger.debug { callbackLoadLog() }
    // Calls loadUrl directly, not through post, so callers must already be on the WebView's
    // thread.
    webView.loadUrl(callbackUrl)
  }

  private fun truncate(s: String, max: Int): String {
    // Keeps the first max characters and appends "…". A 500-character string with max 400 becomes
    // 401 characters, while one of exactly 400 is returned unchanged.
    return if (s.length <= max) s else s.take(max) + "…"
  }
}
