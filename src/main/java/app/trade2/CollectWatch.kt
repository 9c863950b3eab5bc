/*
 * Collects the Prefs watch flow into a StateCollector built from this model and 1.
 */
package app.trade2

import `fun`.beldara.app.data.Prefs

internal suspend fun MarketViewModel.collectWatch() {
    Prefs.watch.collect(StateCollector(this, 1))
}
