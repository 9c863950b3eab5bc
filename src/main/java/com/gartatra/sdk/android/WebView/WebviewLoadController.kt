/*
 * Drives the loading of a webview page and decides when the page's SDK counts as ready, reloading
 * it until a cap is reached. Each attempt sets the state to LOADING, passes a URL to onLoadUrl and
 * starts a timer. A true "sdk__loadedChanged" message from origin "webview" cancels that timer and
 * marks the state READY. If the timer fires first, the next attempt begins, or after the last
 * attempt the state becomes FAILED. The state is published through a StateFlow, which retry() also
 * watches to learn how a new round ends; teardown() stops the timer, the listener and any pending
 * retry wait.
 */
package com.gartatra.sdk.android.WebView

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.net.URLDecoder
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * The default scope runs on the main dispatcher under a SupervisorJob, so a failing child job does
 * not cancel the listener or the timers.
 */
class WebviewLoadController internal constructor(
    private val messageTransport: BroadcastMessageTransport,
    private val onLoadUrl: (String) -> Unit,
    private val baseUrl: String,
    options: WebviewLoadOptions? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    companion object {
        @JvmStatic
        fun loadFailedLog(error: WebviewFailedToLoadException): String = "webview-load: $error"

        const val DEFAULT_MAX_ATTEMPTS: Int = 3
        const val MIN_MAX_ATTEMPTS: Int = 1
        const val MAX_MAX_ATTEMPTS: Int = 10

        const val DEFAULT_SDK_READY_TIMEOUT_MS: Int = 30_000
        const val MIN_SDK_READY_TIMEOUT_MS: Int = 5_000

        const val SDK_LOADED_CHANGED_MESSAGE_TYPE: String = "sdk__loadedChanged"

        /**
         * Null gives 3; any other value is clamped to [1, 10] with a warning, so 0 becomes 1 and
         * 25 becomes 10.
         */
        internal fun sanitizeMaxAttempts(requested: Int?): Int {
            if (requested == null) return DEFAULT_MAX_ATTEMPTS
            val clamped = requested.coerceIn(MIN_MAX_ATTEMPTS, MAX_MAX_ATTEMPTS)
            if (clamped != requested) {
                Logger.warn { describeMaxAttemptsClamp(requested, clamped) }
            }
            return clamped
        }

        @JvmStatic
        fun describeMaxAttemptsClamp(requested: Int?, clamped: Int): String =
            "webviewLoad.maxAttempts $requested is not in [$MIN_MAX_ATTEMPTS, $MAX_MAX_ATTEMPTS]; using $clamped."

        /**
         * The timeout is shown in whole seconds, truncated, so 7,500 ms prints as 7s.
         */
        @JvmStatic
        fun describeReadyTimeout(controller: WebviewLoadController, attempt: Int): String =
            "webview-load: not ready after ${controller.sdkReadyTimeoutMs / 1000}s " +
                "(attempt $attempt/${controller.maxAttempts}); reloading"

        /**
         * Only a lower bound applies: null gives 30,000 ms, 2,000 becomes 5,000 with a warning,
         * and any larger value is kept and widened to Long.
         */
        internal fun sanitizeTimeoutMs(requested: Int?): Long {
            if (requested == null) return DEFAULT_SDK_READY_TIMEOUT_MS.toLong()
            val clamped =
                if (requested < MIN_SDK_READY_TIMEOUT_MS) MIN_SDK_READY_TIMEOUT_MS.toLong()
                else requested.toLong()
            if (clamped != requested.toLong()) {
                Logger.warn {
                    "webviewLoad.sdkReadyTimeoutMs $requested is below the minimum $MIN_SDK_READY_TIMEOUT_MS; using $clamped."
                }
            }
            return clamped
        }
    }

    private val maxAttempts: Int = sanitizeMaxAttempts(options?.maxAttempts)
    private val sdkReadyTimeoutMs: Long = sanitizeTimeoutMs(options?.sdkReadyTimeoutMs)

    /**
     * The state starts IDLE at attempt 0, which is the only status from which start() will begin
     * loading.
     */
    private val mutableState =
        MutableStateFlow(DynamicWebviewLoadState(WebviewLoadStatus.IDLE, 0, maxAttempts))
    val loadStateChanges: StateFlow<DynamicWebviewLoadState> = mutableState.asStateFlow()

    val loadState: DynamicWebviewLoadState get() = mutableState.value

    // Built once on the first attempt and reused for every later attempt.
    private var builtBaseUrl: String? = null

    private var timeoutJob: Job? = null
    private var disposed: Boolean = false
    private var messageJob: Job? = null
    private var retryTransition: Job? = null

    /**
     * Listening begins at construction, so a ready message arriving before start() is still
     * handled.
     */
    init {
        messageJob = scope.launch {
            messageTransport.observable.collect { handleMessage(it) }
        }
    }

    /**
     * Only a message whose first argument parses as the boolean true passes; false, a
     * non-primitive or a missing argument is ignored.
     */
    private fun handleMessage(message: Message) {
        if (message.origin != "webview") return
        if (message.fullType != SDK_LOADED_CHANGED_MESSAGE_TYPE) return
        val payload = message.args.firstOrNull() as? JsonPrimitive ?: return
        if (payload.booleanOrNull != true) return

        // The timer is cancelled before the READY check, so even a repeated message stops a
        // pending reload.
        timeoutJob?.cancel()

        val current = mutableState.value
        // Duplicate ready messages leave the flow unchanged and emit nothing.
        if (current.status == WebviewLoadStatus.READY) return
        mutableState.value = current.copy(status = WebviewLoadStatus.READY, error = null)
    }

    /**
     * The attempt number is the one captured when the timer was launched. With maxAttempts 3,
     * timeouts on attempts 1 and 2 reload, and the timeout on attempt 3 sets FAILED with attempt
     * 3.
     */
    private fun handleReadyTimeout(attempt: Int) {
        if (disposed) return
        if (mutableState.value.status != WebviewLoadStatus.LOADING) return

        if (attempt < maxAttempts) {
            Logger.warn { describeReadyTimeout(this, attempt) }
            beginAttempt(attempt + 1)
            return
        }

        val error = WebviewFailedToLoadException(
            attempt,
            sdkReadyTimeoutMs.milliseconds,
        )
        mutableState.value = DynamicWebviewLoadState(
            status = WebviewLoadStatus.FAILED,
            attempt = attempt,
            maxAttempts = maxAttempts,
            error = error,
        )
        Logger.error { loadFailedLog(error) }
    }

    // Retries drop any clear-state/retry query parameters and append retry=N, keeping the fragment.
    private fun urlForAttempt(attempt: Int): String {
        val base = builtBaseUrl ?: baseUrl.also { builtBaseUrl = it }
        if (attempt == 1) return base

        val hashIndex = base.indexOf('#')
        val hash = if (hashIndex >= 0) base.substring(hashIndex) else ""
        val withoutHash = if (hashIndex >= 0) base.substring(0, hashIndex) else base

        val qIndex = withoutHash.indexOf('?')
        // For example, "/p#top" on attempt 2 becomes "/p?retry=1#top".
        if (qIndex < 0) return "$withoutHash?retry=${attempt - 1}$hash"

        val pathname = withoutHash.substring(0, qIndex)
        val search = withoutHash.substring(qIndex + 1)

        // For example, "/p?a=1&clear-state=1#top" on attempt 2 becomes "/p?a=1&retry=1#top"; empty
        // pairs from "&&" are dropped.
        val strippedPairs =
            search.split('&').filter { pair ->
                if (pair.isEmpty()) return@filter false
                val rawKey = pair.substringBefore('=')
                // Keys are compared after URL-decoding, so encoded spellings are stripped too; a
                // key that fails to decode is compared as written.
                val key =
                    try {
                        URLDecoder.decode(rawKey, Charsets.UTF_8.name())
                    } catch (_: Throwable) {
                        rawKey
                    }
                key != "clear-state" && key != "retry"
            }
        val nextPairs = strippedPairs + "retry=${attempt - 1}"
        return "$pathname?${nextPairs.joinToString("&")}$hash"
    }

    /**
     * Acts only from FAILED before teardown and otherwise returns the current state. A new round
     * starts at attempt 1, so the full attempt budget applies again.
     */
    suspend fun retry(): DynamicWebviewLoadState {
        val current = mutableState.value
        if (disposed || current.status != WebviewLoadStatus.FAILED) return current

        val transition = scope.launch {
            loadStateChanges.first {
                it.status == WebviewLoadStatus.READY || it.status == WebviewLoadStatus.FAILED
            }
        }
        retryTransition = transition
        beginAttempt(1)
        try {
            // If teardown() cancels the watcher, join returns normally and the call returns
            // whatever state is current.
            transition.join()
            return loadState
        } finally {
            transition.cancel()
            // The identity check keeps an older call from clearing a newer call's watcher.
            if (retryTransition === transition) retryTransition = null
        }
    }

    /**
     * Repeated calls, calls after teardown and calls after FAILED do nothing; use retry() to
     * recover from FAILED.
     */
    fun start() {
        if (disposed) return
        if (mutableState.value.status != WebviewLoadStatus.IDLE) return
        beginAttempt(1)
    }

    /**
     * Once disposed, start, retry, beginAttempt and any late timer return early, and the flow
     * keeps its last value.
     */
    fun teardown() {
        if (disposed) return
        disposed = true
        timeoutJob?.cancel()
        messageJob?.cancel()
        retryTransition?.cancel()
        retryTransition = null
    }

    private fun beginAttempt(attempt: Int) {
        if (disposed) return
        // Cancelling the previous timer keeps at most one timer live, so a stale timeout cannot
        // fire during a new attempt.
        timeoutJob?.cancel()

        mutableState.value = DynamicWebviewLoadState(
            status = WebviewLoadStatus.LOADING,
            attempt = attempt,
            maxAttempts = maxAttempts,
        )

        onLoadUrl(urlForAttempt(attempt))

        timeoutJob = scope.launch {
            delay(sdkReadyTimeoutMs)
            handleReadyTimeout(attempt)
        }
    }
}
