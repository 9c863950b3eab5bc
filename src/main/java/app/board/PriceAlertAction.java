/*
 * Click callback that reads the key from its price alert and passes it to a single-argument
 * handler.
 */
package app.board;

import fun.beldara.app.data.PriceAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PriceAlertAction implements Function0 {
    public final int kind;
    public final Function1 onKey;
    public final PriceAlert alert;

    public PriceAlertAction(Function1 clickHandler, PriceAlert priceAlert, int i) {
        this.kind = i;
        this.onKey = clickHandler;
        this.alert = priceAlert;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String key = this.alert.getKey();
                this.onKey.invoke(key);
                return unit;
            // Every kind other than 0 reaches this branch, and it matches case 0 exactly, so the
            // value of kind never changes the outcome.
            default:
                PriceAlert priceAlert = this.alert;
                String key2 = priceAlert.getKey();
                this.onKey.invoke(key2);
                return unit;
        }
    }
}
