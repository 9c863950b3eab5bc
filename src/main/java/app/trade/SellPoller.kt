/*
 * Loads a sell quote for the given amount and token pair, then keeps it fresh until the coroutine
 * is cancelled. The fetching is done by fetchSellQuote, which shares the quote, gas, fee and
 * balance states. In review mode, a successful first quote advances the step to Review.
 */
package app.trade

import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

suspend fun sellPoller(
    amount: BigInteger,
    tokenIn: String?,
    tokenOut: String?,
    mode: String,
    quoteState: MutableState<PaySol.SellQuote?>,
    gasState: MutableState<String?>,
    statusState: MutableState<SolPayStep?>,
    wallet: CoinState,
    slippage: Int,
    slippageConfig: MutableIntState,
    feeState: MutableState<String>,
    balanceState: MutableState<PaySol.Gas?>,
    pending: MutableState<Boolean>,
) {
    // Stale quote and error are cleared first, so invalid input or a running sell leaves both empty.
    quoteState.value = null
    gasState.value = null
    if (amount.signum() <= 0 || tokenIn == null || tokenOut == null || statusState.value == SolPayStep.Progress) {
        return
    }
    // If the caller is cancelled during this 450 ms wait, the first fetch is skipped entirely.
    delay(450L)
    fetchSellQuote(
        amount,
        tokenIn,
        tokenOut,
        mode,
        quoteState,
        gasState,
        wallet,
        slippage,
        slippageConfig,
        feeState,
        balanceState,
    )
    if (mode == "review") {
        if (quoteState.value != null) {
            statusState.value = SolPayStep.Review
        }
    }
    // Refresh the quote every 15 s while no sell is running.
    while (true) {
        // The loop has no exit, so only cancellation of the calling coroutine stops polling; a
        // busy sell skips that round, not the next one.
        delay(15000L)
        if (!isSellBusy(pending)) {
            fetchSellQuote(
                amount,
                tokenIn,
                tokenOut,
                mode,
                quoteState,
                gasState,
                wallet,
                slippage,
                slippageConfig,
                feeState,
                balanceState,
            )
        }
    }
}
