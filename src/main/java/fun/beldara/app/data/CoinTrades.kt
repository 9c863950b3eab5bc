/*
 * Fetches trades for one mint from the API; any thrown failure yields a default-constructed
 * TradesResponse instead.
 */
package `fun`.beldara.app.data

internal class CoinTrades(
	private val repository: Repository,
	private val mint: String
) {

	suspend operator fun invoke(): TradesResponse = runCatching { repository.api.trades(mint) }.getOrElse { TradesResponse() }
}
