/*
 * Fetches Solana DEX stats for the mint and, if present, reduces them into the coin state.
 */
package app.trade2

internal suspend fun DexStatsContinuation(vm: CoinViewModel) {
    val resp = vm.repository.dexStats("solana", vm.mint)
    @Suppress("UNCHECKED_CAST")
    if (resp != null) vm.updateState(DexStatsUpdater(resp, 1) as (CoinState) -> CoinState)
}
