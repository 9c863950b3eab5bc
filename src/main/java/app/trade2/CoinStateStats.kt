@file:JvmName("CoinStateStats")

package app.trade2

/** The coin state with DEX stats figures in place: 24h and 1h change and the 24h transaction count (DexStatsUpdater). */
fun CoinState.withDexStats(ch24h: Double?, ch1h: Double?, txns24h: Int?): CoinState =
    copy(ch24h = ch24h, ch1h = ch1h, txns24h = txns24h)
