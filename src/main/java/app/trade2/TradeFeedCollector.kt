/*
 * Collects live Solana trades for mint into CoinViewModel fields: onTrade keeps the newest 25
 * trades, onState sets stream, and each event kind updates its own fields.
 */
package app.trade2

private suspend fun CoinViewModel.collectTradeFeed() {
    repository.live.solanaTrades(
        mint,
        watching = !mint.contains("pump"),
        onTrade = { liveTrades = listOf(it) + liveTrades.take(24) },
        onState = { stream = it },
    ).collect { event ->
        when (event) {
            is TradeStreamEvent.Snapshot -> {
                // A blank pool yields an empty list.
                pool = listOfNotNull(event.market.pool.ifBlank { null })
                // Promotes only these two statuses, and only once stream is nonzero.
                if (stream != 0 && (status == "SYNCING" || status == "QUOTE UNAVAILABLE")) {
                    status = "TRACKED"
                }
            }
            is TradeStreamEvent.Stats -> {
                priceChange5m = event.m5
                priceChange1h = event.h1
                priceChange24h = event.h24
                volume24h = event.vol24
            }
            is TradeStreamEvent.TokenMeta -> if (launchMode || "pump" in event.pool.lowercase()) {
                // Runs in launch mode or for pools containing pump in any case; a blank icon sets
                // null.
                tokenIconUrl = event.icon.ifBlank { null }
            }
            is TradeStreamEvent.Fee -> {
                if (pump) {
                    creatorFeeHalf = event.halfBps
                    creatorFeeAddress = event.address.ifBlank { null }
                }
            }
        }
    }
}
