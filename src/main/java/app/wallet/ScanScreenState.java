package app.wallet;

/**
 * Holder for the scan screen's collaborators; all fields are final and set only by the
 * constructor.
 */
public final class ScanScreenState {
    public final s4.g_2 navigator;
    public final android.content.Context context;
    public final K5.c_2 callback;
    public final x0.W_2 pendingValue;
    public final x0.W_2 resultState;

    public ScanScreenState(s4.g_2 navigator, android.content.Context context, K5.c_2 callback, x0.W_2 pendingValue, x0.W_2 resultState) {
        this.navigator = navigator;
        this.context = context;
        this.callback = callback;
        this.pendingValue = pendingValue;
        this.resultState = resultState;
    }
}
