/*
 * Returns the coin list from registry(true), passing the flag CoinLookup leaves out.
 */
package `fun`.beldara.app.data

internal class ViewCoins(
	private val repository: Repository
) {

	suspend operator fun invoke(): List<Coin> = repository.registry(true)
}
