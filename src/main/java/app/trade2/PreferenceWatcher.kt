package app.trade2

import app.market.FeatureFlags

/** Watches the display-currency flag and reacts when it changes. */
private suspend fun MarketViewModel.preferenceWatcher() {
    var lastRate = FeatureFlags.displayCurrencyRate.value
    FeatureFlags.displayCurrencyRate.collect { rate ->
        if (rate != lastRate) {
            // Only a null/non-null switch resets tab; moving between two rates just updates
            // lastRate.
            val wasB = lastRate != null
            lastRate = rate
            if (wasB != (rate != null)) tab = 0  // currency-mode toggled → reset to a visible tab
        }
    }
}
