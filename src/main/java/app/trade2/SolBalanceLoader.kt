/*
 * Delegates to the repository for the SOL balance of the given mint.
 */
package app.trade2

suspend fun CoinViewModel.loadSolBalance(mint: String) = repository.solBalance(mint)
