/*
 * Forwards the repository's solUsd value unchanged, with no caching or error handling.
 */
package `fun`.beldara.app.data

internal class CoinSolPrice(
	private val repository: Repository
) {

	suspend operator fun invoke(): Double = repository.solUsd()
}
