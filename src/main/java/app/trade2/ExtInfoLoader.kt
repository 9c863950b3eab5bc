/*
 * Fetches extended info for this mint, returning null when no holders are listed.
 */
package app.trade2

suspend fun CoinViewModel.loadExtInfo() = repository.extInfo(mint)?.takeIf { it.holders.isNotEmpty() }
