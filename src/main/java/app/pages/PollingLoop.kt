/*
 * Fetches exchanges immediately, then every 10 seconds while polling is enabled.
 */
package app.pages

import app.market.FeatureFlags
import kotlinx.coroutines.delay

internal suspend fun CallsViewModel.pollingLoop() {
  fetchExchangesInternal()
  while (true) {
    delay(10000L)
    if (FeatureFlags.pollingEnabled.value) {
      fetchExchangesInternal()
    }
  }
}
