package app.ui.compose;

import fun.beldara.app.data.Prefs;
import fun.beldara.app.data.PriceAlert;

/**
 * Holds alert by reference and removes it from Prefs when invoked.
 */
public final class RemoveAlertAction implements K5.a_2 {
    public final int kind;
    public final PriceAlert alert;

    public RemoveAlertAction(PriceAlert priceAlert, int kind) {
        this.kind = kind;
        this.alert = priceAlert;
    }

    @Override
    public final Object invoke() {
        // Every kind performs the same removal, so kind never changes the behavior.
        switch (this.kind) {
            case 0:
                Prefs.INSTANCE.removeAlert(this.alert);
                return x5.z.a;
            case 1:
                Prefs.INSTANCE.removeAlert(this.alert);
                return x5.z.a;
            case 2:
                Prefs.INSTANCE.removeAlert(this.alert);
                return x5.z.a;
            default:
                Prefs.INSTANCE.removeAlert(this.alert);
                return x5.z.a;
        }
    }
}
