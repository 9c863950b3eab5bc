/*
 * Zero-argument click callback bound to one call row that passes a string from the row to a
 * single-argument handler. Kind 0 passes the row's X user id and skips blank ids. Kind 1 and any
 * other kind behave the same and pass the mint without a check.
 */
package app.board;

import fun.beldara.app.data.CallRow;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallRowAction implements Function0 {
    public final int kind;
    public final Function1 onClick;
    public final CallRow row;

    /**
     * This form fixes kind at 0, so the click passes the user id and is guarded by the blank
     * check.
     */
    public CallRowAction(CallRow callRow, Function1 clickHandler) {
        this.kind = 0;
        this.row = callRow;
        this.onClick = clickHandler;
    }

    public CallRowAction(Function1 clickHandler, CallRow callRow, int i) {
        this.kind = i;
        this.onClick = clickHandler;
        this.row = callRow;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CallRow callRow = this.row;
                // The handler runs only when the X user id is not blank. Otherwise the click does
                // nothing.
                if (!StringsKt.isBlank(callRow.getXUserId())) {
                    this.onClick.invoke(callRow.getXUserId());
                }
                return Unit.INSTANCE;
            case 1:
                String mint = this.row.getMint();
                this.onClick.invoke(mint);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 lands here and does exactly what kind 1 does.
            default:
                String mint2 = this.row.getMint();
                this.onClick.invoke(mint2);
                return Unit.INSTANCE;
        }
    }
}
