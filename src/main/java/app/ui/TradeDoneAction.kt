package app.ui

import androidx.compose.runtime.MutableState
import app.trade2.CoinState
import app.trade2.CoinViewModel

/** Kind 0: the 0x route reports the coin closed for trading; the trade sheet closes. */
class TradeDoneAction(
    private val launcher: CoinViewModel,
    private val sideState: MutableState<Any?>,
    private val amountState: MutableState<CoinState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        sideState.value = null
    }
}
