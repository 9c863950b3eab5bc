/*
 * Polls a buy or sell EVM quote every 12 seconds, after a first 350 ms delay, until the scope is
 * cancelled. A successful quote is dispatched as DispatchLambda(21, quote); any failure, such as a
 * reply with no usable amount, dispatches RouteRegistry(3) instead.
 */
package app.trade2

import app.ui.DispatchLambda
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.evmQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.math.BigDecimal

internal class TradeQuoter(
    private val model: CoinViewModel,
    private val token: CoinState,
    private val chain: String,
    private val amount: String,
    private val isBuy: Boolean,
    private val counterToken: String,
) : SuspendAction {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        delay(350L)
        while (scope.isActive) {
            val run = runCatching { quote() }
            run.getOrNull()?.let { quote ->
                model.updateState(DispatchLambda(21, quote))
            }
            if (run.isFailure) model.updateState(RouteRegistry(3))
            delay(12_000L)
        }
        return Unit
    }

    private suspend fun quote(): EvmQuote {
        // Decimals are fetched once and cached in model.pendingId, so later rounds reuse them.
        val decimals = model.pendingId ?: EvmChains.decimals(model.repository.httpClient, token.chain, chain)
            .also { model.pendingId = it }
        // Buys scale the amount by 18 decimals and sells by the token's own decimals; for example,
        // selling 1.5 of a 6-decimal token sends 1500000, and fraction digits beyond the scale are
        // dropped.
        val decimals2 = if (isBuy) 18 else decimals
        val amountText = amount
        val amountWei = BigDecimal(amountText).movePointRight(decimals2).toBigInteger().toString()
        val raw = model.repository.evmQuote(
            token.chain,
            if (isBuy) "buy" else "sell",
            chain,
            amountWei,
            counterToken
        )
        val sim = raw.optJSONObject("sim")
        val received = sim?.optString("received")
        // The simulated received amount wins over buyAmount; it is scaled back by the token
        // decimals on a buy and by 18 on a sell.
        val autoStr = if (!received.isNullOrBlank()) received else raw.getString("buyAmount")
        val receivedValue = BigDecimal(autoStr).movePointLeft(if (!isBuy) 18 else decimals).toDouble()
        val taxPct = if (sim != null) {
            sim.optDouble("taxPct").takeIf { d -> !d.isNaN() }
        } else null
        return EvmQuote(buy = isBuy, amount = amount, receive = receivedValue, taxPct = taxPct)
    }

}
