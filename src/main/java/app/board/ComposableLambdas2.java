package app.board;

/**
 * Same pattern, continuing the numbering from lambda12 with more EmptyStateItems bodies.
 */
public abstract class ComposableLambdas2 {
    public static final F0.b_2 lambda12 = new F0.b_2(842863919, EmptyStateItems.headerClaimable, false);
    public static final F0.b_2 lambda13 = new F0.b_2(1627899398, EmptyStateItems.emptyCreatorFees, false);
    public static final F0.b_2 lambda14 = new F0.b_2(-1481021075, EmptyStateItems.feeNote, false);
    public static final F0.b_2 lambda15 = new F0.b_2(1884384955, EmptyStateItems.emptyCallsDefault, false);
}
