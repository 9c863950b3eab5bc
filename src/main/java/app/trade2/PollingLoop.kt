package app.trade2

import app.auth.flows.AuthStore
import app.market.FeatureFlags
import kotlinx.coroutines.delay

/** Polling loop: every 20s, while the feature flag is enabled and a token is
 *  present, refreshes the wallet through the owner's data source. */
class PollingLoop (private val owner: FollowViewModel) {
    suspend fun run() { while (true) {
        // The delay comes first, so the first refresh happens 20s after start. The loop ends only
        // through cancellation.
        delay(20_000L)
        if (FeatureFlags.enabled.value) (AuthStore.token.value)?.let { owner.dataSource.refreshWallet(it) }
    }}
}
