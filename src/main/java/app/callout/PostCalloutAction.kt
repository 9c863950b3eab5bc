/*
 * Posts the note, or an update, for one call through XAccount, then reports the outcome in shared
 * Compose state and refetches the calls; isPosting is cleared on every path, including thrown
 * errors.
 */
package app.callout

import androidx.compose.runtime.MutableState
import `fun`.beldara.app.data.XAccount

class PostCalloutAction(
    private val callId: String,
    private val noteField: MutableState<String>,
    private val updateField: MutableState<String?>,
    private val isPosting: MutableState<Boolean>,
    private val statusMessage: MutableState<String>,
    private val pendingItems: List<CoinUpdate>,
    private val callbackField: MutableState<CoinCall?>,
    private val callbackTextField: MutableState<String>,
) {
    suspend fun execute() {
        // Any exception becomes a null result, which yields the retry message below.
        val result = runCatching { XAccount.postCall(callId, noteField.value.trim(), updateField.value) }
        isPosting.value = false
        statusMessage.value = result.getOrNull()?.let { json ->
            when {
                json.has("error") -> json.optString("error")
                else -> {
                    noteField.value = ""
                    // Read before the next line clears it, so the message can still tell an update
                    // from a new callout.
                    val wasUpdate = updateField.value != null
                    updateField.value = null
                    if (wasUpdate) "Update posted." else "Callout posted! Entry market cap locked."
                }
            }
        } ?: "Couldn't post. Try again."
        fetchCalls(pendingItems, callId, callbackField, callbackTextField)
    }
}
