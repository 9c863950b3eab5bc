/*
 * No-argument action that removes its captured PriceAlert through Prefs.INSTANCE.removeAlert.
 * Every kind, 0 to 3 or any other value, runs the same call, so kind does not change the outcome.
 */
package app.ui.compose;

import fun.beldara.app.data.Prefs;
import fun.beldara.app.data.PriceAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveAlertAction implements Function0<Unit> {
    public final int kind;
    /**
     * Captured at construction; every invoke passes this same instance to removeAlert.
     */
    public final PriceAlert alert;

    public RemoveAlertAction(PriceAlert priceAlert, int kind) {
        this.kind = kind;
        this.alert = priceAlert;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                Prefs.INSTANCE.removeAlert(this.alert);
                return Unit.INSTANCE;
            case 1:
                Prefs.INSTANCE.removeAlert(this.alert);
                return Unit.INSTANCE;
            case 2:
                Prefs.INSTANCE.removeAlert(this.alert);
                return Unit.INSTANCE;
            default:
                Prefs.INSTANCE.removeAlert(this.alert);
                return Unit.INSTANCE;
        }
    }
}
