package app.trade

import app.analytics.Analytics
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import x0.W_2
import x0.b0_2

suspend fun sellExecutor(
    quote: PaySol.SellQuote,
    wallet: CoinState,
    symbol: String,
    amount: BigInteger?,
    tokenIn: String,
    tokenOut: String,
    slippageConfig: b0_2,
    doneFlag: Ref.BooleanRef,
    statusState: W_2<String?>,
    resultState: W_2<String?>,
    onDone: () -> Unit,
    inputState: W_2<String?>,
    errorState: W_2<String?>,
    feeSymbol: String,
    chain: String,
    scope: CoroutineScope,
    messageState: W_2<String?>,
    feeState: W_2<PaySol.Gas?>,
    loadingState: W_2<Boolean>,
) {
    runCatching {
        PaySol.runSell(
            quote.route,
            wallet.chain,
            symbol,
            amount!!,
            tokenIn,
            tokenOut,
            slippageConfig.g() * 100,
            SellProgressCallback(doneFlag, statusState, resultState),
        )
    }.onSuccess { sig ->
        statusState.value = "done"
        Analytics.sellSucceeded()
        inputState.value = ""
        errorState.value = null
        onDone()
    }.onFailure { error ->
        Analytics.sellFailed()
        val pe = error as? PaySol.PaySolError
        var msg = (pe?.let { PaySol.message(it.code) } ?: error.message ?: "")
        // Wallet wording is applied only to errors that are neither SellFailed nor PaySolError;
        // notSent is true when no detail arrived before "done".
        if (error !is PaySol.SellFailed && pe == null) {
            val notSent = !doneFlag.element
            msg = PaySol.walletErr(msg, feeSymbol, chain, notSent)
        }
        // The hint and the gas refetch both depend on this exact, case-sensitive phrase.
        if (msg.contains("network fees", ignoreCase = false)) {
            msg = msg + " Tap Back, then \"Get gas with SOL\"."
        }
        messageState.value = msg
        if (msg.contains("network fees", ignoreCase = false)) {
            // Launched separately, so the gas check does not delay clearing the loading state.
            scope.launch { gasFetcher(wallet, symbol, amount, tokenIn, tokenOut, feeState) }
        }
    }
    // Loading is cleared after both success and failure.
    loadingState.value = false
}
