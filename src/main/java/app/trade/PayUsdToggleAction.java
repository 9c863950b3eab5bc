/*
 * Click action that switches whether the trade amount is entered in USD. It rewrites any text
 * already in the input for the new unit, saves the choice in Prefs and logs it through Analytics.
 */
package app.trade;

import fun.beldara.app.data.Prefs;
import app.analytics.Analytics;
import app.market.MarketFormatter;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PayUsdToggleAction implements Function0<Object> {
    public final double rate;
    public final boolean isFree;
    public final double amount;
    public final MutableState payUsdState;
    public final MutableState payUsd;
    public final MutableState inputState;
    public final MutableState priceState;

    public PayUsdToggleAction(double d, boolean bl, double d2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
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
        // Nothing changes unless payUsdState holds true, rate is not zero or below, and isFree is
        // false; otherwise the action just returns Unit.
        if ((Boolean) this.payUsdState.getValue()) {
            double rate = this.rate;
            if (!(rate <= 0.0) && !this.isFree) {
                boolean bl = (Boolean) this.payUsd.getValue();
                boolean bl2 = !bl;
                MutableState object3 = this.inputState;
                // Convert the entered amount to the newly selected unit
                if (((String) object3.getValue()).length() > 0 || (Double) this.priceState.getValue() != null) {
                    String string2;
                    // The text comes from the captured amount rather than from parsing the input.
                    // Switching to USD with amount 3 and rate 1.5 shows formatFixed(4.5, 2), and
                    // switching back shows formatSignificant(3, 4).
                    if (!bl) {
                        string2 = MarketFormatter.INSTANCE.formatFixed(this.amount * rate, 2);
                    } else {
                        string2 = MarketFormatter.INSTANCE.formatSignificant(this.amount, 4);
                    }
                    object3.setValue(string2);
                }
                // The unit switches whether or not the input was rewritten, so an empty input with
                // no price still changes units.
                this.payUsd.setValue(bl2);
                Prefs.INSTANCE.setPayUsd(bl2);
                Analytics.INSTANCE.logAction();
            }
        }
        return Unit.INSTANCE;
    }
}
