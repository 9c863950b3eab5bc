/*
 * Clears the shown quote, fetches one after a short debounce, then refetches every 15 seconds
 * while isBusy reports false, until cancelled.
 */
package app.trade

import androidx.compose.runtime.MutableState
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableIntState

internal suspend fun refreshQuotes(
  lamports: Long,
  solMint: String?,
  tokenMint: String?,
  slot: String,
  buyQuote: MutableState<PaySol.Quote?>,
  quoteError: MutableState<String?>,
  step: MutableState<SolPayStep>,
  wallet: CoinState,
  limit: MutableIntState,
  flow: MutableState<Boolean>,
) {
  buyQuote.value = null
  quoteError.value = null
  // Stays cleared for a zero or negative amount, a missing mint, or a trade in progress.
  if (lamports <= 0L || solMint == null || tokenMint == null || step.value == SolPayStep.Progress) return
  delay(450L)
  fetchBuyQuote(lamports, solMint, tokenMint, wallet, limit, buyQuote, quoteError)
  // Review opens only when the slot asks for it and a quote arrived.
  if (slot == "review" && buyQuote.value != null) step.value = SolPayStep.Review
  delay(15_000L)
  while (true) {
    if (!isBusy(flow)) fetchBuyQuote(lamports, solMint, tokenMint, wallet, limit, buyQuote, quoteError)
    delay(15_000L)
  }
}
