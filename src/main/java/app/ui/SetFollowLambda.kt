/*
 * Follows or unfollows target as the account held in sourceState. On success it stores the result
 * and notifies Analytics, on failure it shows a toast, and either way it clears the loading flag.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.analytics.Analytics
import `fun`.beldara.app.data.FollowInfo
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.CoroutineScope

class SetFollowLambda(private val target: String, private val follow: Boolean, private val sourceState: MutableState<String?>, private val resultState: MutableState<FollowInfo?>, private val context: Context, private val loadingState: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // If sourceState is empty, checkNotNull throws inside runCatching, so that case also ends in
    // the failure toast.
    val r = runCatching { Social.setFollow(checkNotNull(sourceState.value), target, follow, StringSuspendLambda()) }
    r.onSuccess { j -> resultState.value = j; Analytics.notifyChanged() }
    r.exceptionOrNull()?.let { e ->
      val msg = e.message; Toast.makeText(context, msg?.take(100) ?: "Couldn't update follow", Toast.LENGTH_SHORT).show()
    }
    loadingState.value = false
  }
}
