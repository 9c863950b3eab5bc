/*
 * Requests stats for all given coins in one API call, joining mints with commas (mints A and B
 * give "A,B"); any failure yields an empty set.
 */
package `fun`.beldara.app.data

internal class ViewStats(
	private val repository: Repository,
	private val coins: List<Coin>
) {

	suspend operator fun invoke(): Set<Map.Entry<String, TradeStats>> {
		return runCatching { repository.api.stats(coins.joinToString(",") { coin -> coin.mint }).stats.entries }.getOrElse { setOf() }
	}
}
