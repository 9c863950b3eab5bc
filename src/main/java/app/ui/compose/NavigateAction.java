/*
 * Click handler whose index picks one navigation on the stored NavHostController. Index 0 pops the
 * back stack, and opens home with OneArgDispatcher(23) options when nothing is popped. Index 1
 * opens explore?q=1 with CallbackDispatcher(3) options. Indexes 2 to 14 each open one fixed route,
 * and any other index behaves like 2.
 */
package app.ui.compose;

import androidx.navigation.NavHostController;

import app.dispatch.OneArgDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateAction implements Function0<Unit> {
    /**
     * Meaningful values are 0 to 14; others fall to the explore default.
     */
    public final int index;
    public final NavHostController navigator;

    public NavigateAction(NavHostController navigator, int index) {
        this.index = index;
        this.navigator = navigator;
    }

    @Override
    public final Unit invoke() {
        switch (this.index) {
            case 0:
                NavHostController current = this.navigator;
                // popBackStack returns false when nothing was popped, so the user lands on home
                // rather than staying on the same screen.
                if (!current.popBackStack()) {
                    current.navigate("home", (Function1) new OneArgDispatcher(23));
                }
                return Unit.INSTANCE;
            case 1:
                // Passed to navigate as the options builder for this route.
                Function1 authState = new CallbackDispatcher(3);
                // The query is part of the route string, so it must match a destination route
                // pattern that declares q.
                this.navigator.navigate("explore?q=1", authState);
                return Unit.INSTANCE;
            case 2:
                // explore, profile and wallet go through AppScreens.navigateTo. The other routes
                // navigate with no options.
                AppScreens.navigateTo(this.navigator, "explore");
                return Unit.INSTANCE;
            case 3:
                this.navigator.navigate("ranks");
                return Unit.INSTANCE;
            case 4:
                this.navigator.navigate("alerts");
                return Unit.INSTANCE;
            case 5:
                this.navigator.navigate("pairs");
                return Unit.INSTANCE;
            case 6:
                this.navigator.navigate("calls");
                return Unit.INSTANCE;
            case 7:
                this.navigator.navigate("watchlist");
                return Unit.INSTANCE;
            case 8:
                AppScreens.navigateTo(this.navigator, "profile");
                return Unit.INSTANCE;
            case 9:
                this.navigator.navigate("fees");
                return Unit.INSTANCE;
            case 10:
                this.navigator.navigate("support");
                return Unit.INSTANCE;
            case 11:
                AppScreens.navigateTo(this.navigator, "wallet");
                return Unit.INSTANCE;
            case 12:
                this.navigator.navigate("blocked");
                return Unit.INSTANCE;
            case 13:
                this.navigator.navigate("invite");
                return Unit.INSTANCE;
            case 14:
                this.navigator.navigate("achievements");
                return Unit.INSTANCE;
            default:
                // Same call as index 2, so an unknown index still opens explore.
                AppScreens.navigateTo(this.navigator, "explore");
                return Unit.INSTANCE;
        }
    }
}
