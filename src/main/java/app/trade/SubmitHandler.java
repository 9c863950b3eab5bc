package app.trade;

import app.analytics.Analytics;
import x0.Q0_2;

public final class SubmitHandler implements K5.a_2 {
    public final K5.g_2 onSubmit;
    public final String symbol;
    public final double minAmount;
    public final double maxAmount;
    public final x0.W_2 enabled;

    public SubmitHandler(K5.g_2 absolutePath, String string, double d, double d2, x0.W_2 mutableState) {
        this.onSubmit = absolutePath;
        this.symbol = string;
        this.minAmount = d;
        this.maxAmount = d2;
        this.enabled = mutableState;
    }

    @Override
    public final Object invoke() {
        Analytics.logAction();
        Q0_2 readOnlyState = this.enabled;
        Boolean bl = (Boolean) readOnlyState.getValue();
        String string = this.symbol;
        if (string != null) {
            Double object;
            Double readOnlyState2;
            boolean bl2 = (Boolean) readOnlyState.getValue();
            if (bl2) {
                object = this.minAmount;
            } else {
                object = this.maxAmount;
            }
            boolean bl3 = (Boolean) readOnlyState.getValue();
            if (bl3) {
                readOnlyState2 = this.maxAmount;
            } else {
                readOnlyState2 = this.minAmount;
            }
            K5.g_2 callback2 = this.onSubmit;
            callback2.g(bl, string, object, readOnlyState2);
        }
        return x5.z.a;
    }
}
