package app.ui;

public abstract class SwapAlertState {

    /**
     * Starts as Boolean.FALSE, passed with x0.Q_2.R.
     */
    public static final x0.e0_2 swapAlertVisible = x0.d_2.O(Boolean.FALSE, x0.Q_2.R);

}
