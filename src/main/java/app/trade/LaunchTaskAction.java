/*
 * Packs five different button actions into one class: each constructor sets mode and stores its
 * arguments in the same generic fields, and invoke casts those fields back according to mode.
 * Modes 0, 1, 3 and 4 build a job object (GasPurchase, SignInWatcher, AuthCheckJob or
 * PostCalloutAction) and pass it to W5.B_2.u on a scope taken from whichever field that mode
 * stored it in. Mode 2 instead hands everything to GameScreensKt.resetAndLaunch. Because a field's
 * type depends on mode, a constructor and its matching case must agree field by field, or the
 * casts in invoke throw ClassCastException.
 */
package app.trade;

import app.analytics.Analytics;
import app.autolaunch.AccountSnapshot;
import app.autolaunch.AuthCheckJob;
import app.autolaunch.GameCoin;
import app.autolaunch.GameScreensKt;
import app.autolaunch.Item;
import app.autolaunch.PaymentCheckCoroutine;
import app.autolaunch.SignInWatcher;
import app.autolaunch.SkipCoroutine;
import app.callout.PostCalloutAction;
import app.trade2.CoinState;
import android.content.Context;
import android.content.SharedPreferences;
import fun.beldara.app.data.PaySol;
import java.math.BigInteger;
import java.util.List;

public final class LaunchTaskAction implements K5.a_2 {
    /**
     * Set to a constant by each constructor: 0 to 3 match the numbered cases, and 4 reaches the
     * default case.
     */
    public final int mode;
    public final Object payload;
    public final x0.W_2 valueState;
    public final Object sink;
    public final x0.W_2 secondaryState;
    public final String name;
    public final Object dependency;
    public final x0.W_2 flagState;
    public final Object scope;

    /**
     * Mode 3: payload holds the scope passed to W5.B_2.u, sink the SharedPreferences, dependency
     * the GameCoin, scope holds scopeState and context the Context.
     */
    public LaunchTaskAction(Context context, SharedPreferences prefs, b6.c_2 scope, String name, GameCoin coin, x0.W_2 valueState, x0.W_2 secondaryState, x0.W_2 flagState, x0.W_2 scopeState) {
        this.mode = 3;
        this.payload = scope;
        this.valueState = valueState;
        this.sink = prefs;
        this.secondaryState = secondaryState;
        this.name = name;
        this.dependency = coin;
        this.flagState = flagState;
        this.scope = scopeState;
        this.context = context;
    }


    /**
     * Its type varies by mode: a BigInteger balance in mode 0, a Context in mode 3 and a state
     * holder in modes 1, 2 and 4.
     */
    public final Object context;

    /**
     * Mode 0: payload is the token mint string, dependency the CoinState, sink a string that must
     * be null for the action to run, and context the available BigInteger balance.
     */
    public LaunchTaskAction(String name, String str, CoinState coinState, String str2, W5.z scope, x0.W_2 valueState, x0.W_2 secondaryState, x0.W_2 flagState, BigInteger bigInteger) {
        this.mode = 0;
        this.name = name;
        this.payload = str;
        this.dependency = coinState;
        this.sink = str2;
        this.scope = scope;
        this.valueState = valueState;
        this.secondaryState = secondaryState;
        this.flagState = flagState;
        this.context = bigInteger;
    }

    /**
     * Mode 1: payload holds the AccountSnapshot, and sink holds the scope that SignInWatcher is
     * passed to.
     */
    public LaunchTaskAction(b6.c_2 applicationScope, String name, AccountSnapshot accountSnapshot, x0.W_2 valueState, x0.W_2 secondaryState, x0.W_2 flagState, x0.W_2 stateA, x0.W_2 stateB, x0.W_2 contextState) {
        this.mode = 1;
        this.payload = accountSnapshot;
        this.name = name;
        this.valueState = valueState;
        this.sink = applicationScope;
        this.secondaryState = secondaryState;
        this.flagState = flagState;
        this.dependency = stateA;
        this.scope = stateB;
        this.context = contextState;
    }

    /**
     * Mode 2: payload holds the Item, whose id and whose whole object are both passed on.
     */
    public LaunchTaskAction(Item item, String name, b6.c_2 applicationScope, x0.W_2 valueState, x0.W_2 secondaryState, x0.W_2 flagState, x0.W_2 stateA, x0.W_2 stateB, x0.W_2 contextState) {
        this.mode = 2;
        this.payload = item;
        this.name = name;
        this.sink = applicationScope;
        this.valueState = valueState;
        this.secondaryState = secondaryState;
        this.flagState = flagState;
        this.dependency = stateA;
        this.scope = stateB;
        this.context = contextState;
    }

    /**
     * Mode 4, which invoke handles in its default case; sink holds the List passed to
     * PostCalloutAction.
     */
    public LaunchTaskAction(W5.z scope, x0.W_2 valueState, x0.W_2 secondaryState, String name, x0.W_2 flagState, x0.W_2 payload, List destRef, x0.W_2 callField, x0.W_2 callbackField) {
        this.mode = 4;
        this.scope = scope;
        this.valueState = valueState;
        this.secondaryState = secondaryState;
        this.name = name;
        this.flagState = flagState;
        this.payload = payload;
        this.sink = destRef;
        this.dependency = callField;
        this.context = callbackField;
    }

    @Override
    public final Object invoke() {
        x5.z unit = x5.z.a;
        Object scopeRef = this.scope;
        Object sinkRef = this.sink;
        Object contextRef = this.context;
        Object dependencyRef = this.dependency;
        Object payloadRef = this.payload;
        switch (this.mode) {
            case 0: {
                x0.W_2 valueState = this.valueState;
                // Each check below must pass in turn (a Gas value is present, the token has an
                // address, the input text is empty, sink is null); if any fails, invoke returns
                // without touching state.
                PaySol.Gas gas = (PaySol.Gas) valueState.getValue();
                if (gas != null) {
                    String str = this.name;
                    String tokenMint = (String) payloadRef;
                    CoinState tokenState = (CoinState) dependencyRef;
                    String tokenAddress = tokenState.address;
                    if (tokenAddress != null) {
                        x0.W_2 inputAmountState = this.secondaryState;
                        if (((String) inputAmountState.getValue()).length() <= 0) {
                            if (((String) sinkRef) == null) {
                                W5.z coroutineScope = (W5.z) scopeRef;
                                Analytics.track();
                                x0.W_2 mutableState = this.flagState;
                                // flagState is cleared and the input state set to "quote" before
                                // GasPurchase is built, so the job receives these same holders
                                // already in that state.
                                mutableState.setValue(null);
                                inputAmountState.setValue("quote");
                                BigInteger availableBalance = (BigInteger) contextRef;
                                W5.B_2.u(coroutineScope, null, null, new GasPurchase(tokenState, tokenAddress, gas, str, tokenMint, availableBalance, inputAmountState, valueState, mutableState, null), 3);
                                return unit;
                            }
                            return unit;
                        }
                        return unit;
                    }
                    return unit;
                }
                return unit;
            }
            case 1: {
                // The cost is the snapshot balance plus a fixed 0.001, e.g. a balance of 0.5 gives
                // 0.501.
                Double totalCost = ((AccountSnapshot) payloadRef).balance + 0.001d;
                String str2 = this.name;
                x0.W_2 purchasedState = this.valueState;
                PaymentCheckCoroutine checker = new PaymentCheckCoroutine(str2, purchasedState, null);
                b6.c_2 applicationScope = (b6.c_2) sinkRef;
                x0.W_2 mutableState2 = (x0.W_2) dependencyRef;
                Object obj = GameScreensKt.gameColors;
                x0.W_2 mutableState3 = this.secondaryState;
                // These three writes happen before SignInWatcher is passed to W5.B_2.u; the
                // watcher receives the same holders, so it starts from "pro", an empty string and
                // false.
                mutableState3.setValue("pro");
                purchasedState.setValue("");
                this.flagState.setValue(Boolean.FALSE);
                x0.W_2 boughtAtState = (x0.W_2) scopeRef;
                x0.W_2 tabState = (x0.W_2) contextRef;
                W5.B_2.u(applicationScope, null, null, new SignInWatcher(checker, purchasedState, totalCost, this.flagState, mutableState3, str2, mutableState2, boughtAtState, tabState, null), 3);
                return unit;
            }
            case 2: {
                Item item = (Item) payloadRef;
                String itemId = item.id;
                String str3 = this.name;
                SkipCoroutine skipCoroutine = new SkipCoroutine(str3, item, null);
                b6.c_2 applicationScope2 = (b6.c_2) sinkRef;
                x0.W_2 busyState = (x0.W_2) dependencyRef;
                x0.W_2 messageState = (x0.W_2) scopeRef;
                x0.W_2 purchasedState2 = (x0.W_2) contextRef;
                // The Item is passed twice: its id directly and the whole object inside
                // SkipCoroutine, which also gets the name.
                GameScreensKt.resetAndLaunch(applicationScope2, this.valueState, this.secondaryState, this.flagState, str3, busyState, messageState, purchasedState2, itemId, skipCoroutine);
                return unit;
            }
            case 3: {
                Object obj2 = GameScreensKt.gameColors;
                Boolean savedAt = Boolean.TRUE;
                x0.W_2 mutableState4 = this.valueState;
                // valueState is set to TRUE before AuthCheckJob is created; the job is given this
                // same holder as its last state argument.
                mutableState4.setValue(savedAt);
                String str4 = this.name;
                GameCoin boughtAtState2 = (GameCoin) dependencyRef;
                Context context = (Context) contextRef;
                SharedPreferences tabState2 = (SharedPreferences) sinkRef;
                W5.B_2.u((b6.c_2) payloadRef, null, null, new AuthCheckJob(tabState2, this.secondaryState, str4, boughtAtState2, this.flagState, (x0.W_2) scopeRef, context, mutableState4, null), 3);
                return unit;
            }
            default:
                x0.W_2 valueState2 = this.valueState;
                // Acts only while valueState is false and sets it to true at once, so another
                // invoke before something resets it starts no second PostCalloutAction.
                if (!((Boolean) valueState2.getValue()).booleanValue()) {
                    valueState2.setValue(Boolean.TRUE);
                    x0.W_2 secondaryState = this.secondaryState;
                    // secondaryState is cleared before the job is built, and PostCalloutAction
                    // receives this same holder.
                    secondaryState.setValue(null);
                    x0.W_2 flagState = this.flagState;
                    x0.W_2 messageState2 = (x0.W_2) payloadRef;
                    x0.W_2 busyState2 = (x0.W_2) dependencyRef;
                    x0.W_2 callbackField = (x0.W_2) contextRef;
                    String name = this.name;
                    List list = (List) sinkRef;
                    PostCalloutAction postCalloutAction = new PostCalloutAction(name, flagState, messageState2, valueState2, secondaryState, list, busyState2, callbackField, null);
                    W5.z coroutineScope = (W5.z) scopeRef;
                    W5.B_2.u(coroutineScope, null, null, postCalloutAction, 3);
                }
                return unit;
        }
    }
}
