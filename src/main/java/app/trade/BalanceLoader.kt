/*
 * Fetches a wallet's raw token balance, which needs both symbol and address, and publishes it with
 * a formatted amount into two Compose states.
 */
package app.trade

import app.market.MarketFormatter
import app.trade2.CoinState
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import androidx.compose.runtime.MutableState

suspend fun balanceLoader(
    symbol: String?,
    wallet: CoinState,
    amount: Double,
    displayState: MutableState<String?>,
    balanceState: MutableState<BigInteger?>,
) {
    val address = wallet.address
    val bal = if (symbol != null && address != null) {
        PaySol.tokenBalanceRaw(wallet.chain, address, symbol)
    } else {
        null
    }
    displayState.value = MarketFormatter.formatSignificant(amount, 2)
    // Zero, negative or missing balances all become null.
    balanceState.value = if (bal != null && bal.signum() > 0) bal else null
}
