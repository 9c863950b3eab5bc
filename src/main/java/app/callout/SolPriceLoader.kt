/*
 * Builds a coroutine body that loads the SOL price in US dollars when none was passed in, then
 * always fetches call positions.
 */
package app.callout

import `fun`.beldara.app.data.XAccount
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun loadSolPriceAndCalls(solPrice: Double?, loadedSolPrice: MutableState<Double>, coins: List<CoinCall>, wallet: String, callPositions: MutableState<Map<String, CallPosition>>, callPosLoading: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
    if (solPrice == null) {
        // A failed request, or a response without usd, stores 0.0.
        loadedSolPrice.value = runCatching { XAccount.get("api/sol-price").optDouble("usd", 0.0) }.getOrDefault(0.0)
    }
    fetchCalls(coins, wallet, callPositions, callPosLoading)
    Unit
}
