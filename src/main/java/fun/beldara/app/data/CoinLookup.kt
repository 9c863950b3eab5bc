/*
 * Finds the coin whose mint matches in the repository registry, falling back to an API lookup when
 * none matches.
 */
package `fun`.beldara.app.data

internal class CoinLookup(
	private val repository: Repository,
	private val mint: String
) {

	suspend operator fun invoke(): Coin = repository.registry().firstOrNull { coin -> coin.mint == mint } ?: repository.api.coin(mint)
}
