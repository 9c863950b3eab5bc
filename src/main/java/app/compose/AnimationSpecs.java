package app.compose;

import Y.B0_2;
import Y.z;

public abstract class AnimationSpecs {
    public static final B0_2 fastSpec;
    public static final B0_2 mediumSpec;
    public static final B0_2 slowSpec;

    static {
        // fastSpec and slowSpec share 120 and differ only in curve; mediumSpec uses 150.
        Y.u_2 cubicEasing = new Y.u_2(0.4f, 0.0f, 0.6f, 1.0f);
        fastSpec = new B0_2(120, z.a, 2);
        mediumSpec = new B0_2(150, cubicEasing, 2);
        slowSpec = new B0_2(120, cubicEasing, 2);
    }
}
