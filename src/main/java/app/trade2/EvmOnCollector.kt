package app.trade2

private suspend fun TradeViewModel.collectEvmOn() {
    // When a value equals migrationOn, value gets its negation; otherwise it is stored.
    repository.evmOn
        .collect { if (it == migrationOn) value(!it) else migrationOn = it }
}
