/*
 * Keeps a prebuilt transaction ready for the current mint. After a 350 ms delay it asks the
 * repository to build a tx for the chain and token pair, stores a usable reply in
 * model.pendingTrade with the time it was built, and repeats every 12 seconds until the scope is
 * cancelled. Exceptions from buildTx are caught, so one failed round does not end the loop.
 */
package app.trade2

import android.util.Log
import `fun`.beldara.app.data.TxRequest
import `fun`.beldara.app.data.TxResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TradePrebuilder(
    private val model: CoinViewModel,
    private val chain: String,
    private val inputToken: String,
    private val outputToken: String,
) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        var tx: TxResponse? = null
        var at = 0L
        delay(350L)
        while (scope.isActive) {
            at = System.currentTimeMillis()
            val run: kotlin.Result<TxResponse> =
                runCatching {
                    model.repository.buildTx(
                        chain,
                        TxRequest(model.mint, inputToken, outputToken)
                    )
                }
            tx = run.getOrNull()
            // Only a response with a tx and no error replaces pendingTrade; failed builds keep the
            // previous one.
            val prebuiltTx = tx?.takeIf { r -> r.tx != null && r.error == null }
            if (prebuiltTx != null) {
                model.pendingTrade = PendingTrade(chain, outputToken, prebuiltTx, System.currentTimeMillis())
                // The logged duration spans only the buildTx call, measured from at.
                Log.i("MFTrade", "prebuilt $chain in ${System.currentTimeMillis() - at} ms")
            }
            delay(12_000L)
        }
        return Unit
    }

}
