/*
 * Builds a coroutine body that sends a reaction for a call and stores the counts it returns in
 * Compose state.
 */
package app.callout

import `fun`.beldara.app.data.XAccount
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * A failed request leaves state unchanged; absent keys read as 0, and counts are kept in the order
 * likes, reposts, shares, views.
 */
internal fun fetchReactionCounts(
    source: CoinCall, symbol: String, counts: MutableState<List<Int>>, reposts: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    runCatching { XAccount.react(source.id, symbol) }.getOrNull()?.let { r ->
        r.optJSONObject("rx")?.let { rx ->
            counts.value = listOf(rx.optInt("likes"), rx.optInt("reposts"), rx.optInt("shares"), rx.optInt("views"))
            if (symbol == "likes") reposts.value = !reposts.value
        }
    }
    Unit
}
