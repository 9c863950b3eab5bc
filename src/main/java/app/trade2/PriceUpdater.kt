/*
 * Throttles refreshes on click: trades reload when the shared lastPoll time is over 450 ms old,
 * and a new price is fetched when the model's lastRefresh is over 1500 ms old.
 */
package app.trade2

import kotlin.jvm.internal.Ref

internal class PriceUpdater(
    private val lastPoll: Ref.LongRef,
    private val model: CoinViewModel,
) : ClickHandler {
    override suspend fun invoke() {
        val now = System.currentTimeMillis()
        val first = now - lastPoll.element > 450
        if (first) {
            // The stamp is set before loadTrades, so clicks that land within 450 ms do not reload
            // again.
            lastPoll.element = System.currentTimeMillis()
            model.loadTrades()
        }
        if (System.currentTimeMillis() - model.lastRefresh > 1500L) {
            val mint = model.mint
            // Mints starting with "pump" skip the price fetch; a null or non-positive price also
            // leaves stats unchanged.
            val skip = mint.startsWith("pump")
            if (!skip) {
                val price = model.repository.price(mint)
                val value = price?.price?.toDouble()?.takeIf { it > 0.0 }
                if (value != null) {
                    model.updateState(StatsUpdater(value, model, 2))
                }
            }
        }
    }

}
