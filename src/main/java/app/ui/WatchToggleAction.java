/*
 * Two actions on a coin view model. Variant 0 flips the watched flag for its mint in Prefs and
 * records a watch event. Any other value pushes Unit onto the view model's events channel.
 */
package app.ui;

import fun.beldara.app.data.Prefs;

import app.analytics.Analytics;
import app.trade2.CoinViewModel;

public final class WatchToggleAction implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final CoinViewModel state;

    public WatchToggleAction(CoinViewModel state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            case 0:
                Prefs.INSTANCE.toggleWatch(this.state.getMint());
                Analytics.INSTANCE.trackWatch();
                return kotlin.Unit.INSTANCE;
            default: {
                kotlinx.coroutines.channels.Channel<Object> channel = this.state.getEvents();
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // The result of offer is not checked, so a value the channel cannot take at once
                // is dropped.
                channel.offer(unit);
                return unit;
            }
        }
    }
}
