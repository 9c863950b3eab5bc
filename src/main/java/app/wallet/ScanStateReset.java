/*
 * A no-argument action whose kind decides how it writes two shared states. Kind 0 clears both to
 * null. Kinds 1 and 2 set resultState to "receive" or "scan", but only when permissionState holds
 * a WalletState with a non-null address. Kind 3 clears permissionState and sets resultState to
 * "send". Any other kind sets permissionState to an empty string and resultState to false.
 */
package app.wallet;

import app.autolaunch.GameScreensKt;

import app.trade2.WalletState;

import androidx.compose.runtime.MutableState;

public final class ScanStateReset implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final MutableState permissionState;
    public final MutableState resultState;

    public ScanStateReset(MutableState permissionState, MutableState resultState, int i) {
        this.kind = i;
        this.permissionState = permissionState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState resultState = this.resultState;
        MutableState permissionState = this.permissionState;
        switch (this.kind) {
            case 0:
                permissionState.setValue(null);
                resultState.setValue(null);
                return unit;
            case 1:
                Object obj = WalletScreensKt.getTokenAddresses();
                // permissionState must hold a non-null WalletState here, or the cast or the
                // getAddress call fails. A null address leaves resultState unchanged.
                if (((WalletState) permissionState.getValue()).getAddress() != null) {
                    resultState.setValue("receive");
                }
                return unit;
            case 2:
                Object obj2 = WalletScreensKt.getTokenAddresses();
                if (((WalletState) permissionState.getValue()).getAddress() != null) {
                    resultState.setValue("scan");
                }
                return unit;
            case 3:
                Object obj3 = WalletScreensKt.getTokenAddresses();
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
