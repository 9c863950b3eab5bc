package `fun`.beldara.app.data

/** Local 1-minute window from recent trades: change from the first trade older than 60s (or the
 *  oldest one) to the latest price, plus USD volume and trade count over the last 60s.
 *  Returns null when trades can't be fetched or there are none; chW is 0 when no trade falls
 *  inside the window. */
internal suspend fun Repository.localWindowTrade(token: TrendToken, now: Long): TrendToken? {
    val trades = runCatching { pub.pumpTrades(token.mint, 100) }.getOrNull() ?: return null
    if (trades.isEmpty()) return null
    val cutoff = now - 60L
    // Drops non-positive prices so the anchor never divides by zero. Newest first, so first() is
    // the latest trade.
    val usable = trades.filter { it.pxUsd > 0 }.sortedByDescending { it.t }
    val recent = usable.filter { it.t >= cutoff }
    // The newest trade older than the cutoff; if none, the oldest usable trade.
    val anchor = usable.firstOrNull { it.t < cutoff } ?: usable.lastOrNull()
    val latestPx = (usable.firstOrNull()?.pxUsd ?: token.usdPrice)
    // Example: latest 1.2, anchor 1.0 gives 20.0. When usable is empty, recent is too, so chW is
    // 0.
    val chW = if (recent.isEmpty()) 0.0
              else anchor?.let { a -> ((usable.first().pxUsd / a.pxUsd) - 1.0) * 100.0 }
    val volW = recent.sumOf { it.usd }
    return token.copy(
        usdPrice = latestPx,
        chW = chW,
        volW = volW,
        txW = recent.size,
        win = "1m"
    )
}
