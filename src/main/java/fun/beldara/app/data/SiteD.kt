package `fun`.beldara.app.data

/** The site-wide hidden set, fetched at most once per 60s. On failure the last value stands. */
internal suspend fun Repository.siteD(now: Long) {
    if (now - siteAt <= 60_000L) return
    val site = runCatching { api.site() }.getOrNull() ?: return
    siteHidden = site.hidden.toSet()
    // Stamped only after a successful fetch, so a failure retries next call.
    siteAt = now
}
