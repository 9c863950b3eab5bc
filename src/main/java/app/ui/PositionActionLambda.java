/*
 * Handles two position-related taps. Variant 0 logs an analytics event and opens the system share
 * chooser with text giving the coin symbol, USD value, an optional percent change and an explorer
 * link. Variant 1 fills an amount field with a fraction of the SOL balance, after holding back a
 * 0.006 SOL fee reserve. It writes either the formatted amount or a message into the MutableStates
 * it was given.
 */
package app.ui;

import analytics.Analytics;
import android.content.Context;
import android.content.Intent;
import androidx.compose.runtime.MutableState;
import app.market.MarketFormatter;
import app.trade2.CoinState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import text.TextUtil;

import java.util.Arrays;
import java.util.Locale;

public final class PositionActionLambda implements Function0 {
    // 0: share the position, 1: fill in an amount from the SOL balance
    public final int variant;
    /**
     * In variant 0 this is the position's USD value, formatted with 2 digits; in variant 1 it is
     * the fraction of spendable SOL to fill in.
     */
    public final double amount;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * In variant 0 this is the token address used for the explorer link; in variant 1 it is the
     * wallet address, and null means no one is signed in.
     */
    public final String address;

    public PositionActionLambda(Double d2, Context context, CoinState coinState, double d3, String str) {
        this.variant = 0;
        this.first = d2;
        this.second = context;
        this.third = coinState;
        this.amount = d3;
        this.address = str;
    }

    /**
     * first receives the message state, second the balance state (a Double, or null while it
     * loads) and third the amount text state.
     */
    public PositionActionLambda(String str, double d2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.variant = 1;
        this.address = str;
        this.amount = d2;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Analytics.logEvent();
                Double d2 = (Double) this.first;
                // A null change gives no suffix. Otherwise the sign is chosen separately and the
                // absolute value is printed, so -3.14 gives " (−3.1%)" with a Unicode minus;
                // Locale.US keeps the decimal separator a dot.
                String strFormat = d2 != null ? String.format(Locale.US, " (%s%.1f%%)", Arrays.copyOf(new Object[]{d2.doubleValue() >= 0.0d ? "+" : "\u2212", Double.valueOf(Math.abs(d2.doubleValue()))}, 2)) : "";
                Intent intentType = new Intent("android.intent.action.SEND").setType("text/plain");
                CoinState coinState = (CoinState) this.third;
                String str = coinState.symbol;
                String strFormatUsdDigits = MarketFormatter.formatUsdDigits(this.amount, 2);
                String str2 = this.address;
                Intent intentCreateChooser = Intent.createChooser(intentType.putExtra("android.intent.extra.TEXT", TextUtil.joinParts("My $", str, " position: ", strFormatUsdDigits, strFormat).append(" on CoinCrew\n").append(ChatScreen.explorerUrl(str2, coinState.kind)).toString()), "Share position");
                Context context = (Context) this.second;
                context.startActivity(intentCreateChooser);
                return Unit.INSTANCE;
            default:
                MutableState mutableState = (MutableState) this.first;
                // Clears any earlier message first, so only the outcome of this tap is shown.
                mutableState.setValue(null);
                Double dBalanceState2 = (Double) ((MutableState) this.second).getValue();
                String str3 = this.address;
                double d3 = this.amount;
                if (str3 == null) {
                    mutableState.setValue("Sign in with your Solana wallet first.");
                } else if (dBalanceState2 == null) {
                    mutableState.setValue("Loading your SOL balance… tap again in a moment.");
                } else if (dBalanceState2.doubleValue() - 0.006d <= 0.0d) {
                    mutableState.setValue("Not enough SOL — keep about 0.006 SOL for network fees.");
                } else {
                    // Truncates to 4 decimals so the amount never exceeds the requested fraction.
                    // For example, balance 1.5 at fraction 0.5 gives floor(7470)/10000 = 0.747.
                    double dFloor = Math.floor((dBalanceState2.doubleValue() - 0.006d) * d3 * 10000.0d) / 10000.0d;
                    if (dFloor > 0.0d) {
                        ((MutableState) this.third).setValue(MarketFormatter.formatFixed(dFloor, 4));
                    } else {
                        // Reached when truncation yields zero; for example, balance 0.00605 at
                        // fraction 1 gives about 0.5 before flooring, hence 0. The amount state is
                        // left untouched in this case.
                        mutableState.setValue("That's too small — add more SOL.");
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
