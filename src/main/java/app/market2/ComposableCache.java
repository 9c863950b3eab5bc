/*
 * Creates two LambdaHolder instances once at class load. Each wraps one of SingletonLambda's
 * shared instances under its own fixed integer key.
 */
package app.market2;

import app.runtime.LambdaHolder;

public abstract class ComposableCache {
    public static final LambdaHolder PRIMARY = new LambdaHolder(-166364604, SingletonLambda.DEFAULT_INSTANCE, false);

    public static final LambdaHolder SECONDARY = new LambdaHolder(1338405330, SingletonLambda.ALT_INSTANCE, false);
}
