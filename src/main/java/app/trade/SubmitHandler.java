/*
 * Click action that logs through Analytics and then, when a symbol is set, calls the four-argument
 * onSubmit with the current flag, the symbol, and minAmount and maxAmount ordered by that flag.
 */
package app.trade;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class SubmitHandler implements Function0 {
    public final Function4 onSubmit;
    public final String symbol;
    public final double minAmount;
    public final double maxAmount;
    public final MutableState enabled;

    public SubmitHandler(Function4 absolutePath, String string, double d, double d2, MutableState mutableState) {
        this.onSubmit = absolutePath;
        this.symbol = string;
        this.minAmount = d;
        this.maxAmount = d2;
        this.enabled = mutableState;
    }

    @Override
    public final Object invoke() {
        // Logging happens first and on every click, even when symbol is null and nothing is
        // submitted.
        Analytics.logAction();
        State readOnlyState = this.enabled;
        Boolean bl = (Boolean) readOnlyState.getValue();
        String string = this.symbol;
        if (string != null) {
            Double object;
            Double readOnlyState2;
            boolean bl2 = (Boolean) readOnlyState.getValue();
            // The flag sets the order of the two amounts. With minAmount 1, maxAmount 5 and
            // enabled true, the call gets (true, symbol, 1.0, 5.0); with enabled false, it gets
            // (false, symbol, 5.0, 1.0).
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
            Function4 callback2 = this.onSubmit;
            callback2.invoke(bl, string, object, readOnlyState2);
        }
        return Unit.INSTANCE;
    }
}
