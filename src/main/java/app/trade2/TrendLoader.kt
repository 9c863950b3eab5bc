/*
 * Fills the coin's UI state from the first source and falls back to other loaders when that source
 * gives nothing. When the second source is also null and no name is known, a meme check gets one
 * attempt, and success hands off to loadFirstData. Otherwise the status becomes "solscan" and
 * token lookups repeat until one answers.
 */
package app.trade2

import `fun`.beldara.app.data.TrendToken
import `fun`.beldara.app.data.firstLoad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

suspend fun CoinViewModel.loadTrend(scope: CoroutineScope, firstSource: Deferred<TrendToken?>, secondSource: Deferred<*>) {
    var result = firstSource.await()
    if (result == null) {
        // The second source is only checked for presence; its value is not used here.
        val second = secondSource.await()
        // A non-empty name leaves result null, so state is not rewritten.
        if (second == null && uiState.value.name.isEmpty()) {
            val firstLoadDone = firstLoad(2000L, 2) {
                memeCheckTask(this)
            } ?: false
            if (firstLoadDone) {
                loadFirstData()
                return
            }
            updateState { copy(status = "solscan", ok = false) }
            delay(3000L)
            // Keep polling the token sources until one of them answers.
            while (true) {
                // This loop exits only on a result, and each pass tries tokenLoadTask before
                // loadTokenFast.
                result = firstLoad(4000L, 1) {
                    tokenLoadTask(scope, this)
                } ?: firstLoad(3000L, 1) {
                    loadTokenFast()
                }
                if (result != null) {
                    updateState { copy(status = "use", ok = true) }
                    break
                }
                delay(3000L)
            }
        }
    }
    if (result != null) {
        updateState {
            copy(
                kind = result.kind,
                name = result.name,
                symbol = result.symbol,
                logo = result.logo,
                supply = result.supply,
                mcap = result.mcap,
                liq = result.liq,
                createTime = result.createTime,
                firstMcap = result.firstMcap,
                firstTitan = result.firstTitan
            )
        }
    }
}
