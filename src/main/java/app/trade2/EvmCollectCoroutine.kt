/*
 * Collects the repository's evmOn flow through StateCollector kind 0, suspending while the flow
 * runs.
 */
package app.trade2

suspend fun evmCollectCoroutine(vm: MarketViewModel) {
    vm.repository.evmOn.collect(StateCollector(vm, 0))
}
