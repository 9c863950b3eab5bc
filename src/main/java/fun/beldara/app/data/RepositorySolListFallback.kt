package `fun`.beldara.app.data

/** Fallbacks for the Solana list: local window, then the public market list. */
internal suspend fun Repository.solListFallback(kind: String, win: String): List<TrendToken> {
    if (kind == "new") {
        // A failing or empty pumpNew falls through to the public market list.
        val pump = runCatching { pumpNew() }.getOrNull()
        if (!pump.isNullOrEmpty()) return pump
        return pub.list("solana", kind)
    }
    return localWindow(kind, win) ?: pub.list("solana", kind)
}
