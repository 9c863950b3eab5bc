/*
 * Runs one sparkline load on the home view model, then returns.
 */
package app.trade2

suspend fun refreshOnceCoroutine(vm: HomeViewModel) {
    vm.loadSparklines()
}
