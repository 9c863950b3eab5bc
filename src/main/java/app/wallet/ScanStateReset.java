package app.wallet;

import app.autolaunch.GameScreensKt;

import app.trade2.WalletState;

import x0.W_2;

/**
 * Action chosen by kind: 0 clears both states, 1 and 2 set "receive" or "scan" only when an
 * address exists, 3 selects "send", and others reset to empty text and false.
 */
public final class ScanStateReset implements K5.a_2 {

    public final int kind;

    public final W_2 permissionState;
    public final W_2 resultState;

    public ScanStateReset(W_2 permissionState, W_2 resultState, int i) {
        this.kind = i;
        this.permissionState = permissionState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        x5.z unit = x5.z.a;
        W_2 resultState = this.resultState;
        W_2 permissionState = this.permissionState;
        switch (this.kind) {
            case 0:
                permissionState.setValue(null);
                resultState.setValue(null);
                return unit;
            case 1:
                Object obj = WalletScreens.tokenAddresses;
                // In kinds 1 and 2 permissionState must hold a WalletState; a null value throws
                // before the address check.
                if (((WalletState) permissionState.getValue()).address != null) {
                    resultState.setValue("receive");
                }
                return unit;
            case 2:
                Object obj2 = WalletScreens.tokenAddresses;
                if (((WalletState) permissionState.getValue()).address != null) {
                    resultState.setValue("scan");
                }
                return unit;
            case 3:
                Object obj3 = WalletScreens.tokenAddresses;
                permissionState.setValue(null);
                resultState.setValue("send");
                return unit;
            default:
                Object obj4 = GameScreensKt.gameColors;
                permissionState.setValue("");
                resultState.setValue(false);
                return unit;
        }
    }
}
