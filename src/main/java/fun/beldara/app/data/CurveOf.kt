/*
 * Fetches a coin's live curve by mint; any failure yields null.
 */
package `fun`.beldara.app.data

internal suspend fun Repository.curveOf(coin: Coin): CurveLive? =
    runCatching { api.curveLive(coin.mint) }.getOrNull()
