/*
 * Collects the repository's solLive flow into a StateCollector built from this model and 2.
 */
package app.trade2

private suspend fun MarketViewModel.collectSolLive() {
    repository.solLive.collect(StateCollector(this, 2))
}
