/*
 * Bridges a callback-based call into suspending code, and retries loading blocks with growing
 * delays. The coroutine resumes at most once, guarded by isActive, and cancelling it cancels the
 * call.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resumeWithException

/**
 * Coroutine-based HTTP helper: enqueues [request] and resumes with the
 * response code and body text (empty when there is no body).
 */
suspend fun OkHttpClient.fetchString(request: Request): Pair<Int?, String> =
    suspendCancellableCoroutine { cont ->
        val call = newCall(request)
        // Errors from cancel are swallowed so cancellation never throws back into the coroutine.
        cont.invokeOnCancellation {
            try { call.cancel() } catch (_: Throwable) {}
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (cont.isActive) cont.resumeWithException(e)
            }
            override fun onResponse(call: Call, response: Response) {
                // A body-reading error becomes a failed result, rethrown to the caller; use closes
                // the response either way.
                val result = runCatching {
                    response.use { r ->
                        r.code to (r.body?.string() ?: "")
                    }
                }
                if (cont.isActive) cont.resumeWith(result)
            }
        })
    }

/**
 * Retry a data-loading suspend block a few times with backoff.
 *
 * @param timeoutMs per-attempt timeout passed to [withTimeoutOrNull].
 * @param retries max attempts before returning null.
 * @return first non-null result, or null if all attempts fail/time out.
 */
suspend fun <T> firstLoad(timeoutMs: Long = 2000, retries: Int = 3, block: suspend () -> T?): T? {
    repeat(retries) { i ->
        val ok = runCatching { withTimeoutOrNull(timeoutMs) { block() } }.getOrNull()
        if (ok != null) return ok
        // With 3 retries the waits are 250 ms then 500 ms; none follows the last attempt.
        if (i < retries - 1) delay(250L * (i + 1))
    }
    // Zero or negative retries return null immediately.
    return null
}
