package app.callout

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Records a reaction of [kind] ("likes", "shares", "reposts") on the call and shows the new counts. */
@Suppress("UNCHECKED_CAST")
fun launchCalloutUpdate(scope: CoroutineScope, source: CoinCall, counts: MutableState<*>, liked: MutableState<*>, kind: String) {
    scope.launch(block = fetchReactionCounts(source, kind, counts as MutableState<List<Int>>, liked as MutableState<Boolean>))
}
