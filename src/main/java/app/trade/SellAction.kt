/*
 * Starts a sell from the current quote. It first checks that every needed input is present, then
 * resets the screen's error, transaction and progress state and marks the trade in progress.
 * Finally it launches a SellExecutor in the given scope and hands it all these state holders. When
 * a guard fails nothing is written, apart from the gas error message.
 */
package app.trade

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.analytics.Analytics
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SellAction(
    private val inputMint: String?,
    private val outputMint: String?,
    private val amountText: String?,
    private val settings: CoinState,
    private val insufficientGas: Boolean,
    private val solSymbol: String,
    private val feeSymbolArg: String,
    private val scope: CoroutineScope,
    private val quoteState: MutableState<PaySol.SellQuote?>,
    private val errorText: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val txState: MutableState<String?>,
    private val progressState: MutableState<Boolean?>,
    private val statusState: MutableState<TradeStatus>,
    private val inputText: MutableState<String>,
    private val routeState: MutableState<String?>,
    private val amountRaw: BigInteger?,
    private val wallet: MutableIntState,
    private val onDone: () -> Unit,
    private val fromState: MutableState<Any?>,
    private val balanceState: MutableState<String?>,
    private val slippageState: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        // Runs only when no input mint is set; a missing quote, output mint, amount text or token
        // address also aborts without any message.
        if (inputMint != null) return
        val sv = quoteState.value ?: return
        val outputMint = outputMint ?: return
        val amountText = amountText ?: return
        val tokenAddress = settings.tokenAddress ?: return
        // When the fee balance is too low, only the error text changes, telling the user to get
        // gas first.
        if (insufficientGas) {
            errorText.value = "You need a little ${solSymbol} on ${feeSymbolArg} for network fees. Tap \"Get gas with SOL\" first."
            return
        }
        busy.value = true
        errorText.value = null
        txState.value = null
        progressState.value = null
        Analytics.logSellStarted()
        statusState.value = TradeStatus.Progress
        inputText.value = ""
        routeState.value = sv.route
        // A fresh holder, starting at null, passed to the executor; each invocation creates its
        // own.
        val pending = Ref.ObjectRef<Any?>()
        scope.launch(
            block = SellExecutor(
                sv, settings, tokenAddress, amountRaw, outputMint, amountText, wallet, pending, inputText,
                progressState, onDone, fromState, balanceState, feeSymbolArg, solSymbol, scope, txState,
                slippageState, busy
            )
        )
    }
}
