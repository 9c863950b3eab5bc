/*
 * Holds one static F0.b_2, built once around the shared ContentButtonLambda instance.
 */
package app.wallet;

public abstract class ContentLambdaHolder {
    public static final F0.b_2 content = new F0.b_2(-515581398, ContentButtonLambda.instance, false);
}
