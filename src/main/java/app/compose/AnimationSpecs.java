/*
 * Builds three shared tween specs once, all with zero delay: a 120 ms spec with fast-out-slow-in
 * easing, plus a 150 ms and a 120 ms spec that share one cubic Bézier easing with control points
 * (0.4, 0) and (0.6, 1).
 */
package app.compose;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

public abstract class AnimationSpecs {
    public static final TweenSpec fastSpec;
    public static final TweenSpec mediumSpec;
    public static final TweenSpec slowSpec;

    static {
        CubicBezierEasing cubicEasing = new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f);
        fastSpec = new TweenSpec(120, 0, EasingKt.getFastOutSlowInEasing());
        mediumSpec = new TweenSpec(150, 0, cubicEasing);
        slowSpec = new TweenSpec(120, 0, cubicEasing);
    }
}
