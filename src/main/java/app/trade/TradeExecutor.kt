/*
 * Runs one buy end to end and reports through the passed Compose states: txStep switches to
 * Progress before signing, and signId holds four stage flags that advance as the order moves on.
 * Failures are mapped to a user-facing message in errorMsg, and busy is cleared after success or
 * failure and also before a cancellation is rethrown.
 */
package app.trade

import androidx.compose.runtime.MutableState
import app.analytics.Analytics
import app.auth.flows.WalletBridge
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException
import androidx.compose.runtime.MutableIntState

// Fetches a quote, has the wallet sign and send it, then polls the order
// status until it finishes, fails or times out.

internal suspend fun executeTrade(
  lamports: Long,
  solMint: String,
  tokenMint: String,
  wallet: CoinState,
  limit: MutableIntState,
  buyQuote: MutableState<PaySol.Quote?>,
  quoteError: MutableState<String?>,
  txStep: MutableState<SolPayStep>,
  signId: MutableState<List<Boolean>>,
  onSold: () -> Unit,
  buyAmount: MutableState<String>,
  errorMsg: MutableState<String>,
  busy: MutableState<Boolean>,
) {
  runCatching {
    // A null quote aborts through error, carrying the stored quote error if there is one, so it
    // goes through the message mapping below.
    val quote =
      fetchBuyQuote(lamports, solMint, tokenMint, wallet, limit, buyQuote, quoteError)
      ?: error(quoteError.value ?: "Bridge is busy, please retry.")
    txStep.value = SolPayStep.Progress
    signId.value = listOf(false, false, false, false)
    WalletBridge.signAndSendSolanaTransaction(quote.tx, true)
    signId.value = listOf(true, false, false, false)
    // Poll the order status until it reaches a final state or the time limit passes.
    val start = System.currentTimeMillis()
    while (true) {
      // Statuses not listed leave the flags unchanged, and polling continues until the time limit.
      when (PaySol.status(quote.requestId)) {
        "success" -> {
          signId.value = listOf(true, true, true, true)
          break
        }
        "failure" -> error("The bridge couldn't complete this order. Any SOL taken is refunded automatically.")
        "refund" -> error("Price moved past your slippage, so your SOL was refunded.")
        "pending", "delay", "submitted" -> signId.value = listOf(true, true, false, false)
      }
      // Checked after each status read; with 1.5 second pauses that is roughly 120 polls before
      // giving up.
      if (System.currentTimeMillis() - start > 180_000L) error("Still processing. Your coins will arrive shortly, or your SOL is refunded automatically.")
      delay(1500L)
    }
  }.onSuccess {
    Analytics.onTradeSuccess()
    buyAmount.value = ""
    onSold()
  }.onFailure { e ->
    if (e is CancellationException) {
      busy.value = false
      throw e
    }
    Analytics.onTradeFailure()
    val m = e.message ?: ""
    // Checks run in order, so a message such as "User rejected, insufficient funds" reports a
    // wallet cancellation.
    errorMsg.value = when {
      Pattern.compile("reject|cancel|denied", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(m).find() -> "You cancelled in your wallet. Nothing was charged."
      // The word boundary after 0x1 keeps codes like 0x10 from matching.
      Pattern.compile("insufficient|0x1\\b|low_sol", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(m).find() -> "Not enough SOL for this amount plus network fees."
      else -> PaySol.walletErr(m, "Solana", "SOL")
    }
  }
  busy.value = false
}
