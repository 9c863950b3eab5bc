package app.compose;

public abstract class EasingConstants {
    /**
     * Created once at class load and shared by every caller.
     */
    public static final Y.u_2 standardEasing = new Y.u_2(0.1f, 0.1f, 0.0f, 1.0f);
}
