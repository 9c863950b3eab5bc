package app.trade2

import `fun`.beldara.app.data.firstLoad
import kotlinx.coroutines.delay

// First load of the token through firstLoad, using the fast token lookup.
internal suspend fun CoinViewModel.loadFirst() =
    firstLoad(2_000L, 3) { repository.tokenFast(mint) }

// Refreshes the coin twice: after 2.5 s and again 6 s later.
internal suspend fun CoinViewModel.refreshLater() {
    // delay is cancellable, so cancelling the caller skips any pending refresh.
    delay(2_500L)
    refresh(this)
    delay(6_000L)
    refresh(this)
}
