/*
 * Builds two static values once, when the class initializes, each from a singleton Function2 and a
 * fixed integer key, so every reader gets the same objects.
 */
package app.ui;

public abstract class ComposeLambdas {
    public static final F0.b_2 contentComposable;
    public static final F0.b_2 placeholderComposable;

    static {
        EmptySpacerItem emptySpacerItem = EmptySpacerItem.INSTANCE;
        placeholderComposable = new F0.b_2(-1328361877, emptySpacerItem, false);
        PaddedSectionComposable paddedSectionComposable = PaddedSectionComposable.INSTANCE;
        contentComposable = new F0.b_2(487641765, paddedSectionComposable, false);
    }
}
