/*
 * Holds one F0.b_2, created once at class load around ComposableLambdaContent.contentLambda.
 */
package app.trade;

public abstract class ComposableHolder {
    public static final F0.b_2 composable;

    static {
        ComposableLambdaContent composableLambdaContent = ComposableLambdaContent.contentLambda;
        composable = new F0.b_2(-2033446448, composableLambdaContent, false);
    }
}
