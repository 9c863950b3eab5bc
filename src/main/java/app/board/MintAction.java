/*
 * Click callback that reads the mint string from the row's coin and passes it to a single-argument
 * handler.
 */
package app.board;

import fun.beldara.app.data.MfRow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MintAction implements Function0 {
    public final int kind;
    public final Function1 onMint;
    public final MfRow row;

    public MintAction(Function1 clickHandler, MfRow mfRow, int i) {
        this.kind = i;
        this.onMint = clickHandler;
        this.row = mfRow;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String mint = this.row.getCoin().getMint();
                this.onMint.invoke(mint);
                return unit;
            // Both branches make the same call, so any kind value gives the same result; kind only
            // chooses between two identical paths.
            default:
                MfRow mfRow = this.row;
                String mint2 = mfRow.getCoin().getMint();
                this.onMint.invoke(mint2);
                return unit;
        }
    }
}
