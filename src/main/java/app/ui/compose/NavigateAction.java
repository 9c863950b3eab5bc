package app.ui.compose;

import C2.M_2;

import app.dispatch.OneArgDispatcher;

/**
 * index selects one fixed destination. Any value outside 0 to 14 falls through to explore.
 */
public final class NavigateAction implements K5.a_2 {
    public final int index;
    public final M_2 navigator;

    public NavigateAction(M_2 navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                M_2 current = this.navigator;
                // home is opened only when n() returns false. Otherwise this index does nothing.
                if (!current.n()) {
                    current.l("home", new OneArgDispatcher(23));
                }
                return x5.z.a;
            case 1:
                // Unlike index 2, this opens the query form of explore and calls l directly with
                // AuthState(3).
                AuthState authState = new AuthState(3);
                this.navigator.l("explore?q=1", authState);
                return x5.z.a;
            case 2:
                // explore, profile and wallet go through AppScreens.navigateTo. The other routes
                // call M_2.m with the same trailing 6.
                AppScreens.navigateTo(this.navigator, "explore");
                return x5.z.a;
            case 3:
                M_2.m(this.navigator, "ranks", null, 6);
                return x5.z.a;
            case 4:
                M_2.m(this.navigator, "alerts", null, 6);
                return x5.z.a;
            case 5:
                M_2.m(this.navigator, "pairs", null, 6);
                return x5.z.a;
            case 6:
                M_2.m(this.navigator, "calls", null, 6);
                return x5.z.a;
            case 7:
                M_2.m(this.navigator, "watchlist", null, 6);
                return x5.z.a;
            case 8:
                AppScreens.navigateTo(this.navigator, "profile");
                return x5.z.a;
            case 9:
                M_2.m(this.navigator, "fees", null, 6);
                return x5.z.a;
            case 10:
                M_2.m(this.navigator, "support", null, 6);
                return x5.z.a;
            case 11:
                AppScreens.navigateTo(this.navigator, "wallet");
                return x5.z.a;
            case 12:
                M_2.m(this.navigator, "blocked", null, 6);
                return x5.z.a;
            case 13:
                M_2.m(this.navigator, "invite", null, 6);
                return x5.z.a;
            case 14:
                M_2.m(this.navigator, "achievements", null, 6);
                return x5.z.a;
            default:
                AppScreens.navigateTo(this.navigator, "explore");
                return x5.z.a;
        }
    }
}
