package app.trade;

import app.wallet.WalletScreens;

public final class BooleanStateSetter implements K5.a_2 {
    public final int kind;
    public final boolean value;
    public final x0.W_2 state;

    public BooleanStateSetter(boolean bl, x0.W_2 mutableState, int n) {
        this.kind = n;
        this.value = bl;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        x5.z unit = x5.z.a;
        x0.W_2 mutableState = this.state;
        boolean bl = this.value;
        switch (this.kind) {
            case 0: {
                break;
            }
            case 1: {
                Object object = WalletScreens.tokenAddresses;
                break;
            }
            default: {
                break;
            }
        }
        mutableState.setValue(bl);
        return unit;
    }
}
