/*
 * Suspend callback that opens a trade form once the coin has loaded, driven by the view model's
 * quick flags. A quick request sets buy mode and a preset priceOverride. A quick mode string sets
 * buy or sell and clears the override. Because both paths check pending first and then set it,
 * only the first one to run takes effect until pending is cleared.
 */
package app.ui

import `fun`.beldara.app.data.Prefs
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class TradeFormUpdater(
    private val holder: CoinViewModel,
    private val pending: MutableState<Boolean>,
    private val coinState: MutableState<CoinState>,
    private val fallbackPrice: MutableState<Number>,
    private val priceOverride: MutableState<Double?>,
    private val buyMode: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (holder.isQuick) {
            val timeframes = ChatScreen.timeframes
            if (!pending.value && coinState.value.kind != ChainType.Loading) {
                pending.value = true
                priceOverride.value =
                    if (coinState.value.kind == ChainType.Evm) {
                        null
                    } else {
                        val unit = Prefs.qbUnit.value
                        val nat = coinState.value.nativeUsd
                        // With unit usd and a positive native price, the stored USD amount is
                        // divided by that price, so 50 over 25 gives 2. Any other case, including
                        // a zero price, uses the fallback.
                        if (unit == "usd" && nat > 0.0) {
                            Prefs.qbUsd.value / coinState.value.nativeUsd
                        } else {
                            fallbackPrice.value.toDouble()
                        }
                    }
                buyMode.value = true
            }
        }
        val mode = holder.quickMode
        if (mode != null) {
            val timeframes = ChatScreen.timeframes
            if (!pending.value &&
                coinState.value.kind != ChainType.Loading
            ) {
                pending.value = true
                priceOverride.value = null
                buyMode.value = mode == "buy"
            }
        }
    }
}
