/*
 * Applies one fixed update, chosen by kind, to a single state holder: setting a Step value, a tab
 * string, null, 0 or 1, toggling a Boolean, counting an Integer up, or rewriting a ReferralInfo or
 * BotConfig. The caller must pair each kind with a holder whose value has the type that case casts
 * to. A wrong pairing throws ClassCastException, and a null value in the toggle or counter cases
 * throws NullPointerException when it is unboxed.
 */
package app.trade;

import app.autolaunch.BotConfig;
import app.autolaunch.GameScreensKt;
import app.market2.ReferralInfo;
import app.wallet.WalletScreens;

public final class StateUpdateAction implements K5.a_2 {
    public final x0.W_2 state;
    public final int kind;

    public StateUpdateAction(x0.W_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        ReferralInfo referralInfo = null;
        x5.z unit = x5.z.a;
        x0.W_2 state = this.state;
        switch (this.kind) {
            case 0:
                state.setValue(Step.Form);
                return unit;
            case 1:
                state.setValue(Step.Review);
                return unit;
            case 2:
                // Reads and negates in one expression: true becomes false and false becomes true;
                // cases 7, 10, 19 and the default do the same.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 3:
                state.setValue(null);
                return unit;
            case 4:
                state.setValue(null);
                return unit;
            case 5:
                state.setValue("receive");
                return unit;
            case 6:
                state.setValue(null);
                return unit;
            case 7:
                Object obj = WalletScreens.tokenAddresses;
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 8:
                Object obj2 = WalletScreens.tokenAddresses;
                state.setValue("receive");
                return unit;
            case 9:
                Object obj3 = WalletScreens.tokenAddresses;
                state.setValue("swap");
                return unit;
            case 10:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            case 11:
                // Adds one to the current number, e.g. 4 becomes 5; at Integer.MAX_VALUE the int
                // addition wraps to Integer.MIN_VALUE.
                state.setValue(Integer.valueOf(((Number) state.getValue()).intValue() + 1));
                return unit;
            case 12:
                // Rebuilds the ReferralInfo with every value copied except the tenth constructor
                // argument, which is forced to true; a null value stays null because referralInfo
                // starts as null.
                ReferralInfo referralInfo2 = (ReferralInfo) state.getValue();
                if (referralInfo2 != null) {
                    referralInfo = new ReferralInfo(referralInfo2.on, referralInfo2.pct, referralInfo2.code, referralInfo2.friends, referralInfo2.earnedUsd, referralInfo2.volUsd, referralInfo2.chains, referralInfo2.minClaimSol, referralInfo2.eligible, true, referralInfo2.link, referralInfo2.submitFriend);
                }
                state.setValue(referralInfo);
                return unit;
            case 13:
                // Cases 13 and 14 write the boxed Integer 0 and 1 regardless of the current value.
                state.setValue(0);
                return unit;
            case 14:
                state.setValue(1);
                return unit;
            case 15:
                Object obj4 = GameScreensKt.gameColors;
                state.setValue(Boolean.FALSE);
                return unit;
            case 16:
                Object obj5 = GameScreensKt.gameColors;
                // Copies the current BotConfig through copy$default with "auto" as the second
                // argument; case 17 is identical except it passes "ask".
                state.setValue(BotConfig.copy$default((BotConfig) state.getValue(), false, "auto", null, 0, 0.0d, 0, 0.0d, 253));
                return unit;
            case 17:
                Object obj6 = GameScreensKt.gameColors;
                state.setValue(BotConfig.copy$default((BotConfig) state.getValue(), false, "ask", null, 0, 0.0d, 0, 0.0d, 253));
                return unit;
            case 18:
                state.setValue(null);
                return unit;
            case 19:
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            default:
                // Every kind not listed above, including negative values and 20 or more, toggles a
                // Boolean.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
        }
    }
}
