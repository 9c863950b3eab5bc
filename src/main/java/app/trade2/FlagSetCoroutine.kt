package app.trade2

internal suspend fun flagSetCoroutine(vm: CoinViewModel) {
    // Exceptions from refreshCandles propagate to the caller.
    vm.refreshCandles(true)
}
