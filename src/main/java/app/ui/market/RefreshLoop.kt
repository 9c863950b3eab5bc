/*
 * Polls fetchCoins on IO until cancelled: each non-null result is published to pages, clears
 * loading, persists its mints and bumps pagerState; "new" polls every 5 s, other queries every 15
 * s.
 */
package app.ui.market

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshLoop(
    val query: String,
    val pages: MutableState<List<CoinInfo>?>,
    val loading: MutableState<Boolean>,
    val pagerState: MutableIntState,
) {
    suspend fun run() {
        var retries = 0
        var result: List<CoinInfo>? = withContext(Dispatchers.IO) { fetchCoins(query) }
        while (true) {
            // While nothing is shown, an empty result is refetched every 3 s up to 5 times; a
            // sixth empty result is published.
            if (result != null && result.isEmpty() && pages.value == null) {
                val attempt = retries
                retries += 1
                if (attempt < 5) {
                    delay(3000)
                    result = withContext(Dispatchers.IO) { fetchCoins(query) }
                    continue
                }
            }
            if (result != null) {
                pages.value = result
                loading.value = false
                val mints = result.map { it.mint }
                withContext(Dispatchers.IO) { persistMints(mints) }
                pagerState.intValue = pagerState.intValue + 1
            } else if (pages.value == null) {
                loading.value = true
            }
            delay(if (query == "new") 5000L else 15000L)
            result = withContext(Dispatchers.IO) { fetchCoins(query) }
        }
    }
}
