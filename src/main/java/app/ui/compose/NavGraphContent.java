/*
 * Destination body for a navigation graph entry. It remembers a no-argument route callback built
 * from routeHandler inside a replace group. It then renders ChatScreen.ChatContent with the stored
 * actions, that callback and contentBuilder.
 */
package app.ui.compose;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import app.ui.ChatScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class NavGraphContent implements Function4 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function1 routeHandler;
    public final Function0 tertiaryAction;
    public final Function1 contentBuilder;

    public NavGraphContent(Function0 primaryAction, Function0 secondaryAction, Function1 routeHandler, Function0 tertiaryAction, Function1 contentBuilder) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.routeHandler = routeHandler;
        this.tertiaryAction = tertiaryAction;
        this.contentBuilder = contentBuilder;
    }

    @Override
    public final Object invoke(Object animScope, Object backStackEntry, Object composerArg, Object changedArg) {
        AnimatedContentScope anim = (AnimatedContentScope) animScope;
        NavBackStackEntry entry = (NavBackStackEntry) backStackEntry;
        Composer composer = (Composer) composerArg;
        ArgChecks.checkComposableArgs((Number) changedArg, anim, "$this$composable", entry, "it");
        Composer composerImpl = composer;
        // The fixed group key must stay the same across compositions so the remembered slot is
        // found again.
        composerImpl.startReplaceGroup(-141894446);
        boolean changed = composerImpl.changed(this.routeHandler);
        // Holds Composer.Companion.getEmpty() on the first composition, which forces the callback
        // to be built.
        Object remembered = composerImpl.rememberedValue();
        // remember the route callback until the handler changes
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new ActionCallbacks(0, this.routeHandler);
            composerImpl.updateRememberedValue(remembered);
        }
        // Reusing the remembered instance gives ChatContent the same callback object while
        // routeHandler is unchanged.
        Function0 routeAction = (Function0) remembered;
        // Must close the group opened above before ChatContent emits anything.
        composerImpl.endReplaceGroup();
        ChatScreen.ChatContent(this.primaryAction, this.secondaryAction, routeAction, this.tertiaryAction, this.contentBuilder, null, composerImpl, 48);
        return Unit.INSTANCE;
    }
}
