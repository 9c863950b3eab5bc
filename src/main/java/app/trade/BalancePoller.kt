/*
 * Repeatedly loads the SOL balance for a pubkey into a Compose state every 20 seconds until the
 * coroutine is cancelled.
 */
package app.trade

import androidx.compose.runtime.MutableState
import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.delay

internal suspend fun pollBalance(solMint: String?, phantomPubkey: String?, solBalance: MutableState<Double>) {
  if (solMint != null || phantomPubkey == null) return
  var b = PaySol.solBalance(phantomPubkey)
  while (true) {
    // A null result keeps the previous balance.
    b?.let { solBalance.value = it }
    delay(20000L)
    b = PaySol.solBalance(phantomPubkey)
  }
}
