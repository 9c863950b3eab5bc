/*
 * Asks PaySol for a route's gas estimate and stores it in gasState.
 */
package app.trade

import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import androidx.compose.runtime.MutableState

suspend fun gasFetcher(
    wallet: CoinState,
    route: String,
    amount: BigInteger?,
    tokenIn: String,
    tokenOut: String,
    gasState: MutableState<PaySol.Gas?>,
) {
    val gas = PaySol.gasCheck(wallet.chain, route, amount!!, tokenIn, tokenOut)
    // A null estimate keeps the previous value rather than clearing it.
    if (gas != null) {
        gasState.value = gas
    }
}
