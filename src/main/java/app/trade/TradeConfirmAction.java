/*
 * Click action whose behaviour is fixed by the constructor used. Kind 0 acts only when signed out:
 * it reports the boolean read from state to onResult, then runs the follow-up action. Kind 1 acts
 * only when signed in: it passes onResult a key from WalletScreens.addressKey and the string buy.
 */
package app.trade;

import app.wallet.WalletScreens;

public final class TradeConfirmAction implements K5.a_2 {
    public final int kind;
    public final boolean signedIn;
    public final K5.e_2 onResult;
    public final Object next; // kind 0: follow-up K5.a_2; kind 1: x0.W_2 passed to WalletScreens.addressKey
    public final x0.W_2 state;

    public TradeConfirmAction(boolean signedIn, K5.e_2 onResult, K5.a_2 next, x0.W_2 state) {
        this.kind = 0;
        this.signedIn = signedIn;
        this.onResult = onResult;
        this.next = next;
        this.state = state;
    }

    /**
     * Both W_2 parameters share a type, so swapping state and next still compiles. state must hold
     * the String given to addressKey, and next is the state addressKey receives.
     */
    public TradeConfirmAction(boolean signedIn, K5.e_2 onResult, x0.W_2 state, x0.W_2 next) {
        this.kind = 1;
        this.signedIn = signedIn;
        this.onResult = onResult;
        this.state = state;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        x5.z unit = x5.z.a;
        K5.e_2 suspendAction = this.onResult;
        Object object = this.next;
        x0.W_2 mutableState = this.state;
        boolean signedIn = this.signedIn;
        switch (this.kind) {
            case 0: {
                if (!signedIn) {
                    Boolean boolean_ = TradeScreens.readBoolState(mutableState);
                    // onResult runs before the follow-up action, with null as its second argument.
                    suspendAction.invoke(boolean_, null);
                    K5.a_2 unitAction = (K5.a_2) object;
                    unitAction.invoke();
                    return unit;
                }
                return unit;
            }
            default: {
                if (signedIn) {
                    Object addresses = WalletScreens.tokenAddresses;
                    String string = (String) mutableState.getValue();
                    suspendAction.invoke(WalletScreens.addressKey((x0.W_2) object, string), "buy");
                    return unit;
                }
                return unit;
            }
        }
    }
}
