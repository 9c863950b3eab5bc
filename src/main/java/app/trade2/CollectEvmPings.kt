/*
 * Collects the repository's live ping flow for one chain and token address, suspending while it
 * runs.
 */
package app.trade2

private suspend fun CoinViewModel.collectEvmPings(chainId: String, tokenAddress: String) {
    repository.live.evmPings(chainId, tokenAddress).collect(RefreshSignalCollector(this))
}
