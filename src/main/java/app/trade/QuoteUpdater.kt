/*
 * For a positive amount, sets the flag state, pauses 10 ms, then publishes a formatted display
 * string and the raw amount.
 */
package app.trade

import androidx.compose.runtime.MutableState
import app.market.MarketFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class QuoteUpdater(
    private val amount: Double?,
    private val rate: Double,
    private val state: MutableState<Boolean>,
    private val rateEnabled: MutableState<Boolean>,
    private val loading: MutableState<String?>,
    private val rawValue: MutableState<Double?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The negated comparison also rejects NaN, since NaN > 0 is false.
        if (amount == null || !(amount > 0.0)) return
        state.value = true
        delay(10)
        // With rates enabled, amount 2 and rate 1.5 show 3.00; otherwise the bare amount is shown
        // to four decimals.
        val formatted = if (rateEnabled.value && rate > 0) MarketFormatter.formatFixed(amount * rate, 2) else MarketFormatter.formatFixed(amount, 4)
        loading.value = formatted
        rawValue.value = amount
    }
}
