/*
 * After a 15-second wait, refreshes the watch list every 15 seconds while polling is enabled.
 */
package app.pages

import app.market.FeatureFlags
import kotlinx.coroutines.delay

internal suspend fun CallsViewModel.refreshLoop() {
  delay(15000L)
  while (true) {
    if (FeatureFlags.pollingEnabled.value) {
      fetchWatch()
    }
    delay(15000L)
  }
}
