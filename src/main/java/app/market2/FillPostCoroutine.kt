/*
 * Fills the create form from a post: the post is fetched on the IO dispatcher, the busy flag is
 * cleared, and then the fields go to the callback or an error goes into messageOut.
 */
package app.market2

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fill the create form from a post; the post is read off the main thread. */
private suspend fun fillPostCoroutine(context: Context, input: MutableState<String>, statusOut: MutableState<Boolean>, callback: (String, String, String, String, android.net.Uri?) -> Unit, messageOut: MutableState<String>) {
    // runCatching turns any fetch error into a Result, so onFailure shows its message instead of
    // it propagating.
    runCatching {
        val str = input.value
        withContext(Dispatchers.IO) { TweetCoinFetcher(context).fetch(str) }
    }.also { statusOut.value = false }
        .onSuccess {
            callback(it.name, it.ticker, it.desc, it.tw, it.img)
            // A null img means no picture was found, so the user is asked to add one.
            messageOut.value = if (it.img == null) "Filled in. Add a picture."
            else "Filled in with a picture."
        }
        .onFailure { messageOut.value = it.message ?: "Couldn't read that post" }
}
