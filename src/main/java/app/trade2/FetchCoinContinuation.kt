/*
 * Returns the repository's coin lookup for the view model's mint, untyped.
 */
package app.trade2

internal suspend fun FetchCoinContinuation(vm: CoinViewModel): Any? =
    vm.repository.coin(vm.mint)
