package `fun`.beldara.app.data

import kotlinx.coroutines.Deferred

/** Waits for the site request; the caller bounds this wait to 1.2s. */
internal suspend fun evmOneQuick(site: Deferred<List<TrendToken>?>): List<TrendToken>? = site.await()
