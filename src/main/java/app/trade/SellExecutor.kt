/*
 * Runs one sell through PaySol and maps the outcome onto Compose states. Progress reports go
 * through SellProgressCallback, which sets doneFlag, and on failure that flag shapes the wallet
 * error wording. Success clears the input and error and calls onDone. Failure writes a user
 * message and, for fee shortfalls, launches a gas refresh in scope. loadingState ends false after
 * success, failure and cancellation.
 */
package app.trade

import app.analytics.Analytics
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

suspend fun sellExecutor(
    quote: PaySol.SellQuote,
    wallet: CoinState,
    symbol: String,
    amount: BigInteger?,
    tokenIn: String,
    tokenOut: String,
    slippageConfig: MutableIntState,
    doneFlag: Ref.BooleanRef,
    statusState: MutableState<String?>,
    resultState: MutableState<String?>,
    onDone: () -> Unit,
    inputState: MutableState<String?>,
    errorState: MutableState<String?>,
    feeSymbol: String,
    chain: String,
    scope: CoroutineScope,
    messageState: MutableState<String?>,
    feeState: MutableState<PaySol.Gas?>,
    loadingState: MutableState<Boolean>,
) {
    runCatching {
        PaySol.runSell(
            quote.route,
            wallet.chain,
            symbol,
            amount!!,
            tokenIn,
            tokenOut,
            slippageConfig.intValue * 100,
            SellProgressCallback(doneFlag, statusState, resultState),
        )
    }.onSuccess { sig ->
        statusState.value = "done"
        Analytics.sellSucceeded()
        inputState.value = ""
        errorState.value = null
        onDone()
    }.onFailure { error ->
        if (error is CancellationException) {
            loadingState.value = false
            throw error
        }
        Analytics.sellFailed()
        val pe = error as? PaySol.PaySolError
        var msg = (pe?.let { PaySol.message(it.code) } ?: error.message ?: "")
        // Only errors that are neither SellFailed nor PaySolError get wallet wording; notSent is
        // true unless a progress stage reported a detail.
        if (error !is PaySol.SellFailed && pe == null) {
            val notSent = !doneFlag.element
            msg = PaySol.walletErr(msg, feeSymbol, chain, notSent)
        }
        if (msg.contains("network fees", ignoreCase = false)) {
            msg = msg + " Tap Back, then \"Get gas with SOL\"."
        }
        messageState.value = msg
        if (msg.contains("network fees", ignoreCase = false)) {
            scope.launch { gasFetcher(wallet, symbol, amount, tokenIn, tokenOut, feeState) }
        }
    }
    loadingState.value = false
}
