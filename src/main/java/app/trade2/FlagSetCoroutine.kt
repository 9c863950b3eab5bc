package app.trade2

internal suspend fun flagSetCoroutine(vm: CoinViewModel) {
    // Exceptions from loadChart propagate to the caller.
    vm.loadChart(true)
}
