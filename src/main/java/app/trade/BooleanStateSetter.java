/*
 * No-argument action that writes a fixed boolean into a MutableState and returns Unit. Kind 1
 * first calls WalletScreensKt.getTokenAddresses(), while every other kind goes straight to the
 * write.
 */
package app.trade;

import androidx.compose.runtime.MutableState;
import app.wallet.WalletScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanStateSetter implements Function0 {
    public final int kind;
    public final boolean value;
    public final MutableState state;

    /**
     * Note the argument order: value first, then state, then kind.
     */
    public BooleanStateSetter(boolean bl, MutableState mutableState, int n) {
        this.kind = n;
        this.value = bl;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        boolean bl = this.value;
        switch (this.kind) {
            case 0: {
                break;
            }
            case 1: {
                Object object = WalletScreensKt.getTokenAddresses();
                break;
            }
            default: {
                break;
            }
        }
        // Runs for every kind after the switch, so for kind 1 the wallet call always happens
        // before the state changes.
        mutableState.setValue(bl);
        return unit;
    }
}
