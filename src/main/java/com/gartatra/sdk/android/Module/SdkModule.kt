/*
 * Tracks whether the SDK side reports itself loaded. At construction it registers a handler for
 * "sdk__loadedChanged" messages on a RequestChannel, parses each payload to a Boolean and stores
 * it in a StateFlow that starts at false. Load state and retries are forwarded to a
 * WebviewLoadController. That controller must be attached first, and until then those members
 * return null.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.WebView.DynamicWebviewLoadState
import com.gartatra.sdk.android.WebView.WebviewLoadController
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * SDK-level events (e.g. loadedChanged).
 * Type prefix: "sdk__".
 */
class SdkModule(transport: BroadcastMessageTransport) {
    private val subject: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loadController: WebviewLoadController? = null

    private val requestChannel = RequestChannel(transport)

    init {
        requestChannel.handleEmit(
            type = FULL_TYPE,
            builder = { parseLoadedChangedArgs(it) },
            handler = { loaded, message -> handleLoadedChanged(loaded, message) },
        )
    }

    val ready: Boolean get() = subject.value

    val readyChanges: StateFlow<Boolean> get() = subject

    /**
     * This is null until attachLoadController runs, and attaching again replaces the earlier
     * controller.
     */
    val loadState: DynamicWebviewLoadState? get() = loadController?.loadState

    val loadStateChanges: StateFlow<DynamicWebviewLoadState?>? get() = loadController?.loadStateChanges

    fun attachLoadController(controller: WebviewLoadController) {
        loadController = controller
    }

    suspend fun retryLoad(): DynamicWebviewLoadState? {
        return loadController?.retry()
    }

    /**
     * Every message overwrites the flag, so a later false payload turns ready back off.
     */
    fun handleLoadedChanged(loaded: Boolean, message: Message) {
        Logger.debug { describeMessage(loaded, message) }
        subject.value = loaded
    }

    companion object {
        const val MESSAGE_TYPE = "sdk"
        internal const val TYPE_PREFIX = "loadedChanged"
        internal const val FULL_TYPE = "${MESSAGE_TYPE}__$TYPE_PREFIX"

        @JvmStatic
        fun describeMessage(loaded: Boolean, message: Message): String =
            "[SDKModule] loadedChanged=$loaded session=${message.messageSessionId}"

        /** Unwraps array/dict and returns loaded Boolean. */
        @JvmStatic
        fun parseLoadedChangedArgs(arg: List<Any?>): Boolean {
            // The first argument is cast to JsonElement, so an element of any other type throws,
            // while an empty list gives null and therefore false. Only the exact lowercase text
            // true or false counts: "true", true or {"value":"true"} give true. "TRUE", a missing
            // value key or any other shape gives false, and a non-primitive value under value
            // throws.
            val innerEl = arg.firstOrNull() as JsonElement?
            return when (innerEl) {
                is JsonPrimitive -> innerEl.content.toBooleanStrictOrNull() ?: false
                is JsonObject -> innerEl["value"]
                    ?.let { it.jsonPrimitive.content }
                    ?.let { it.toBooleanStrictOrNull() }
                    ?: false
                else -> false
            }
        }
    }
}
