/*
 * Wraps four WatchlistRoute companion bodies, each once, in a ComposableLambdaImpl held in a
 * static final field. Every use therefore shares the same instance, which is created when the
 * class loads.
 */
package app.board;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Same pattern, continuing the numbering from lambda12 with more WatchlistRoute bodies.
 */
public abstract class WatchlistRouteLambdas {
    public static final ComposableLambdaImpl lambda12 = new ComposableLambdaImpl(842863919, false, WatchlistRoute.Companion.getHeaderClaimable());
    public static final ComposableLambdaImpl lambda13 = new ComposableLambdaImpl(1627899398, false, WatchlistRoute.Companion.getEmptyCreatorFees());
    public static final ComposableLambdaImpl lambda14 = new ComposableLambdaImpl(-1481021075, false, WatchlistRoute.Companion.getFeeNote());
    public static final ComposableLambdaImpl lambda15 = new ComposableLambdaImpl(1884384955, false, WatchlistRoute.Companion.getEmptyCallsDefault());
}
