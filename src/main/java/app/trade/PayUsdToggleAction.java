package app.trade;

import fun.beldara.app.data.Prefs;
import app.analytics.Analytics;
import app.market.MarketFormatter;

public final class PayUsdToggleAction implements K5.a_2 {
    public final double rate;
    public final boolean isFree;
    public final double amount;
    public final x0.W_2 payUsdState;
    public final x0.W_2 payUsd;
    public final x0.W_2 inputState;
    public final x0.W_2 priceState;

    public PayUsdToggleAction(double d, boolean bl, double d2, x0.W_2 mutableState, x0.W_2 mutableState2, x0.W_2 mutableState3, x0.W_2 mutableState4) {
        this.rate = d;
        this.isFree = bl;
        this.amount = d2;
        this.payUsdState = mutableState;
        this.payUsd = mutableState2;
        this.inputState = mutableState3;
        this.priceState = mutableState4;
    }

    @Override
    public final Object invoke() {
        if ((Boolean) this.payUsdState.getValue()) {
            double rate = this.rate;
            if (!(rate <= 0.0) && !this.isFree) {
                boolean bl = (Boolean) this.payUsd.getValue();
                boolean bl2 = !bl;
                x0.W_2 object3 = this.inputState;
                // Convert the entered amount to the newly selected unit
                if (((String) object3.getValue()).length() > 0 || (Double) this.priceState.getValue() != null) {
                    String string2;
                    if (!bl) {
                        string2 = MarketFormatter.formatFixed(this.amount * rate, 2);
                    } else {
                        string2 = MarketFormatter.formatSignificant(this.amount, 4);
                    }
                    object3.setValue(string2);
                }
                Prefs.INSTANCE.setPayUsd(bl2);
                Analytics.logAction();
            }
        }
        return x5.z.a;
    }
}
