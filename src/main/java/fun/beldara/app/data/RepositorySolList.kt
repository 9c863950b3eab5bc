/*
 * Picks a token list source by kind. "new" tries the hosted feed and falls back to pumpNew. Other
 * kinds call the movers or window endpoints and fall back to localWindow.
 */
package `fun`.beldara.app.data

import retrofit2.HttpException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout

/** Hosted token lists by kind ("new", "movers" or a time window), with local fallbacks. */
internal suspend fun Repository.solList(kind: String, win: String): List<TrendToken> {
    if (kind == "new") {
        return try {
            // An empty hosted list also falls back to pumpNew.
            withTimeout(5_000) { trendingTokens(api) }.ifEmpty { pumpNew() }
        } catch (e: Exception) {
            // A TimeoutCancellationException from withTimeout is a CancellationException, so it is
            // excluded here and falls back to pumpNew.
            if (e is kotlinx.coroutines.CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) {
                throw e
            }
            // An HTTP 403 skips the fallback.
            if (e is HttpException && e.code() == 403) {
                throw e
            }
            // A failure inside pumpNew here is not caught.
            pumpNew()
        }
    }
    return try {
        when (kind) {
            "movers" -> api.trendingList(
                "movers",
                win,
            ).tokens
            else -> api.trendingWin(win).tokens
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // When localWindow returns null, the original API error is rethrown.
        localWindow(kind, win) ?: throw e
    }
}
