/*
 * Sends the trimmed input to the mint's room, signing through fetchStringCoroutine. On success it
 * clears the input and refreshes the list; on failure it shows a toast.
 */
package app.market2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun sendMessageCoroutine(mint: String, address: String, input: MutableState<String>, listState: MutableState<Any?>, context: Context, sendingState: MutableState<Boolean>) {
    val text = input.value.trim()
    SiteApi.sendRoomMessage(mint, address, text, ::fetchStringCoroutine)
        .onSuccess {
            input.value = ""
            // Show it straight away rather than up to 3s later on the next poll.
            SiteApi.fetchRoomMessages(mint)?.let { listState.value = it }
        }
        .onFailure {
            Toast.makeText(context, it.message ?: "Message not sent", Toast.LENGTH_SHORT).show()
        }
    // This is reset after either outcome, so the sending flag never stays set.
    sendingState.value = false
}
