/*
 * Shares one cubic Bézier easing with control points (0.1, 0.1) and (0, 1).
 */
package app.compose;

public abstract class EasingConstants {
    public static final androidx.compose.animation.core.CubicBezierEasing standardEasing = new androidx.compose.animation.core.CubicBezierEasing(0.1f, 0.1f, 0.0f, 1.0f);
}
