package app.ui.compose;

import app.ui.ChatScreen;

/**
 * Route content that forwards the stored callbacks to ChatScreen.ChatContent.
 */
public final class NavGraphContent implements K5.g_2 {
    public final K5.a_2 primaryAction;
    public final K5.a_2 secondaryAction;
    public final K5.c_2 routeHandler;
    public final K5.a_2 tertiaryAction;
    public final K5.c_2 contentBuilder;

    public NavGraphContent(K5.a_2 primaryAction, K5.a_2 secondaryAction, K5.c_2 routeHandler, K5.a_2 tertiaryAction, K5.c_2 contentBuilder) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.routeHandler = routeHandler;
        this.tertiaryAction = tertiaryAction;
        this.contentBuilder = contentBuilder;
    }

    /**
     * Casts the four generic arguments to their composable types. Arguments of any other type
     * throw ClassCastException.
     */
    @Override
    public final Object g(Object animScope, Object backStackEntry, Object composerArg, Object changedArg) {
        X.l_2 anim = (X.l_2) animScope;
        C2.l_2 entry = (C2.l_2) backStackEntry;
        x0.m_2 composer = (x0.m_2) composerArg;
        ArgChecks.checkComposableArgs((Number) changedArg, anim, "$this$composable", entry, "it");
        x0.q_2 composerImpl = (x0.q_2) composer;
        composerImpl.X(-141894446);
        boolean changed = composerImpl.g(this.routeHandler);
        Object remembered = composerImpl.M();
        // remember the route callback until the handler changes
        if (changed || remembered == x0.l_2.a) {
            remembered = new CallbackAction(0, this.routeHandler);
            composerImpl.h0(remembered);
        }
        // While routeHandler is unchanged, the same CallbackAction instance is passed on every
        // recomposition, so ChatContent receives a stable callback.
        K5.a_2 routeAction = (K5.a_2) remembered;
        composerImpl.q(false);
        ChatScreen.ChatContent(this.primaryAction, this.secondaryAction, routeAction, this.tertiaryAction, this.contentBuilder, null, composerImpl, 48);
        return x5.z.a;
    }
}
