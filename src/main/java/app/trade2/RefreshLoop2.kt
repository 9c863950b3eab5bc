package app.trade2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun refreshLoop2(vm: CoinViewModel, lastFetchRef: Ref.LongRef, throttled: ThrottledTrades) {
    // Up to eight rounds, 4 s apart, stopping as soon as trades are non-empty.
    for (i in 0..7) {
        delay(4000L)
        if (!vm.uiState.value.trades.isNullOrEmpty()) {
            return
        }
        lastFetchRef.element = 0L
        // A failed fetch is ignored; the next round tries again
        runCatching { throttled() }
    }
    // Only a list still null gets status 7. An empty list is left as it is.
    if (vm.uiState.value.trades == null) {
        vm.updateState(WalletStateUpdater(7))
    }
}
