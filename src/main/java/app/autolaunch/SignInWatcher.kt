/*
 * Awaits a sign-in proof. A non-null proof goes into status. A failure puts a user message in
 * status and sets authOk to false. The name is always cleared, then sign is attempted.
 */
package app.autolaunch

import kotlinx.coroutines.withTimeout
import androidx.compose.runtime.MutableState
import app.market.MarketFormatter

private suspend fun autolaunch_signInWatcher(
    blob: suspend () -> String?,
    status: MutableState<String>,
    playHint: Double?,
    authOk: MutableState<Boolean?>,
    name: MutableState<String>,
    playSlug: String,
    loading: MutableState<Boolean>,
    statusText: MutableState<String>,
    signState: MutableState<String>,
) {
    try {
        // Waits at most 150 seconds for the sign-in result
        runCatching {
            // A timeout throws inside runCatching, so it takes the failure path like any other
            // error. A null proof leaves status unchanged.
            withTimeout(150_000) { blob() }
        }.onSuccess { proof ->
            proof?.let { status.value = it }
        }.onFailure { e ->
            val m = MarketFormatter.userMessage(e, playHint)
            status.value = m
            authOk.value = false
        }
    } finally {
        name.value = ""
    }
    // Any exception from sign is swallowed here.
    runCatching { sign(playSlug, loading, name, statusText, signState) }
}
