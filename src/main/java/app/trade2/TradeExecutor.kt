/*
 * Runs one trade as a suspend function given a coroutine scope. execute reuses a recent prepared
 * transaction or builds one, signs it locally or through the wallet, sends it and waits for
 * confirmation, reporting each stage to a mark callback. invoke times those stages, and on any
 * throwable it logs, reports the failure, reloads prices and applies a failure state. On success
 * it reports analytics, updates the ledger and UI state, calls onDone, may notify, then reloads
 * prices twice. Work is shared with the session through pendingTrade, pollJob and state updates.
 */
package app.trade2

import android.util.Log
import app.analytics.Analytics
import app.auth.flows.WalletBridge
import app.market.FeatureFlags
import app.notifications.Notifier
import app.notify.NotificationKind
import app.ui.ConditionalAction
import app.ui.TradeCallbacks
import app.ui.WalletAction
import app.ui.compose.ToggleAction
import `fun`.beldara.app.BeldaRaApp
import `fun`.beldara.app.data.ActivityPing
import `fun`.beldara.app.data.TxRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TradeExecutor(
    private val session: CoinViewModel,
    private val mint: String, private val wallet: String,
    private val slippage: String, private val isBuy: Boolean,
    private val amount: Double, private val price: Double,
    private val onDone: ToggleAction, private val symbol: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Insertion order keeps the logged timings in stage order.
        val timings = LinkedHashMap<String, Long>()
        var t = System.currentTimeMillis()
        // Each mark records the time elapsed since the previous mark under its label.
        val runner: suspend () -> Triple<String, String?, Boolean> = {
            execute { label -> val now = System.currentTimeMillis(); timings[label] = now - t; t = now }
        }
        var res: Triple<String, String?, Boolean>? = null
        var err: Throwable? = null
        // Errors raised by error() inside execute also land here and take the failure branch.
        try { res = runner() } catch (e: Throwable) { err = e }
        val failure = err
        if (failure != null) {
            Log.i("MFTrade", "failed after $timings: ${failure.message}")
            Analytics.onTradeFailed()
            session.loadPrices()
            session.updateState(TradeCallbacks(session, failure, timings, 5) as (CoinState) -> CoinState)
            return
        }
        // res is set whenever err is null, since runner returned normally.
        val (_, engine, confirmed) = res!!

        Log.i("MFTrade", "timings $timings")
        // An unconfirmed trade counts as a failure, not as a buy or sell.
        if (confirmed) (if (isBuy) Analytics::onBuyConfirmed else Analytics::onSellConfirmed)() else Analytics.onTradeFailed()

        // The ledger entry is added on Sol whether or not the trade confirmed.
        if (session.uiState.value.kind == ChainType.Sol) session.ledger.add(wallet, session.mint, isBuy, price, amount)
        if (confirmed && session.uiState.value.kind == ChainType.Sol) {
            session.uiState.value.lastSig?.let { ping ->
                ActivityPing.trade(
                    wallet = wallet,
                    sig = ping,
                    side = if (isBuy) "buy" else "sell",
                    mint = session.mint,
                    src = if (engine == "jupiter") "jup" else "mf",
                )
            }
        }
        if (confirmed) {
            session.updateState(ConditionalAction(timings, isBuy) as (CoinState) -> CoinState)
            delay(1100)
        }
        session.updateState(TradeResultInvoker(confirmed, symbol, isBuy, 1))
        onDone.invoke()
        if (confirmed && !FeatureFlags.notificationsSuppressed.value) {
            // With no app instance this returns early and also skips both later price reloads.
            val app = BeldaRaApp.instance ?: return
            // The notification id comes from the mint's hash code.
            Notifier.show(app, NotificationKind.Trades, session.mint.hashCode(), (if (isBuy) "Bought $" else "Sold $") + symbol, "Your trade confirmed.", session.mint)
        }
        // Prices reload about 0.8 s and then 4.8 s after onDone.
        delay(800); session.loadPrices()
        delay(4000); session.loadPrices()
    }

    private suspend fun execute(
        mark: (String) -> Unit,
    ): Triple<String, String?, Boolean> {
        // A cached build is reused only if side equals mint, amount equals slippage and it is
        // under 20 s old; one made 15 s ago hits, one made 20 s ago misses.
        val hit = session.pendingTrade?.takeIf { it.side == mint && it.amount == slippage && System.currentTimeMillis() - it.timestamp < 20_000 }
        val txResponse = hit?.response ?: session.repository.buildTx(mint, TxRequest(session.mint, wallet, slippage))
        // A server error aborts here, before pendingTrade is cleared.
        txResponse.error?.let { error(it) }
        // Clearing after a good build stops the same response being reused and ends background
        // polling.
        session.pendingTrade = null; session.pollJob?.cancel(); session.pollJob = null
        mark(if (hit != null) "build (warm)" else "build")
        session.updateState(WalletStateUpdater(12) as (CoinState) -> CoinState)
        val serialized = txResponse.tx ?: error("No transaction")
        val isJup = txResponse.engine == "jupiter"
        // If local signing throws or yields null, the wallet signs and sends in one step instead.
        val raw = runCatching { WalletBridge.signVersionedSolanaTransaction(serialized, isJup) }.getOrNull()
        val signature = if (raw != null) {
            mark("sign"); session.updateState(WalletStateUpdater(13) as (CoinState) -> CoinState)
            session.repository.sendRaw(raw).also { mark("send") }
        } else {
            WalletBridge.signAndSendSolanaTransaction(serialized, isJup).also { mark("sign+send (wallet)") }
        }
        session.updateState(WalletAction(signature, 13) as (CoinState) -> CoinState)
        session.updateState(PriceAdjuster(isBuy, amount, price))
        // Waits up to 45 s; the boolean becomes the third element, and the engine may be null.
        val ok = session.repository.confirmFast(signature, timeoutMs = 45_000)
        mark("confirm")
        return Triple(signature, txResponse.engine, ok)
    }
}
