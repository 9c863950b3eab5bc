/*
 * Static holders for eleven F0.b_2 instances. Each is built once at class load from an integer
 * key, a content lambda and a false flag. lambda1 wraps the shared ComposableSingleton, and the
 * other ten wrap members of EmptyStateItems.
 */
package app.board;

public abstract class ComposableLambdas {
    /**
     * Being static and final, each entry is created once and the same object is handed out on
     * every use, instead of being rebuilt per call.
     */
    public static final F0.b_2 lambda1 = new F0.b_2(712055022, ComposableSingleton.INSTANCE, false);
    public static final F0.b_2 lambda2 = new F0.b_2(1267817196, EmptyStateItems.spacerSmall, false);
    public static final F0.b_2 lambda3 = new F0.b_2(-1712746127, EmptyStateItems.spacerLarge, false);
    public static final F0.b_2 lambda4 = new F0.b_2(-1512318714, EmptyStateItems.emptyPriceAlerts, false);
    public static final F0.b_2 lambda5 = new F0.b_2(882065151, EmptyStateItems.headerHoldings, false);
    public static final F0.b_2 lambda6 = new F0.b_2(-1640946680, EmptyStateItems.headerPriceAlerts, false);
    public static final F0.b_2 lambda7 = new F0.b_2(458791750, EmptyStateItems.headerActivity, false);
    public static final F0.b_2 lambda8 = new F0.b_2(-282682268, EmptyStateItems.emptyPulse, false);
    public static final F0.b_2 lambda9 = new F0.b_2(1435944966, EmptyStateItems.spacerMedium, false);
    public static final F0.b_2 lambda10 = new F0.b_2(-581950326, EmptyStateItems.emptyCalls, false);
    public static final F0.b_2 lambda11 = new F0.b_2(2022712746, EmptyStateItems.emptyCallers, false);
}
