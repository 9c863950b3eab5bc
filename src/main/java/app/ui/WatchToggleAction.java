package app.ui;

import fun.beldara.app.data.Prefs;

import app.system.Analytics;
import app.trade2.CoinViewModel;

public final class WatchToggleAction implements K5.a_2 {
    public final int variant;
    public final CoinViewModel state;

    public WatchToggleAction(CoinViewModel state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Variant 0 toggles watch for mint and records it; any other value sends x5.z.a on the
        // view model's events channel.
        switch (this.variant) {
            case 0:
                Prefs.INSTANCE.toggleWatch(this.state.mint);
                Analytics.trackWatch();
                return x5.z.a;
            default: {
                Y5.y_2 channel = this.state.events;
                x5.z unit = x5.z.a;
                channel.g(unit);
                return unit;
            }
        }
    }
}
