/*
 * Fetches this coin's token data through the repository's fast lookup.
 */
package app.trade2

suspend fun CoinViewModel.loadTokenFast() = repository.tokenFast(mint)
