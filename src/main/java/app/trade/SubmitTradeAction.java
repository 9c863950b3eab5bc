/*
 * Works out the largest amount that can be traded for the coin. A buy is sized from the native
 * balance left after the gas reserve, and a sell from the token balance; both are scaled by rate.
 * Each branch yields either a Quantity or a Note holding a user message. On success the amount,
 * its display text and rate are written into the states; on failure the Note text goes into
 * errorState. Either way the outcome is logged through Analytics.
 */
package app.trade;

import app.analytics.Analytics;
import app.market.ChainMeta;
import app.market.ChainRegistry;
import app.market.MarketFormatter;
import app.market.Note;
import app.market.Quantity;
import app.text.HashUtil;
import app.trade2.CoinState;
import app.util.TextUtil;
import x0.Q0_2;

public final class SubmitTradeAction implements K5.a_2 {
    public final double rate;
    public final boolean isBuy;
    public final CoinState coin;
    public final String symbol;
    public final boolean fromPercent;
    public final double price;
    public final x0.W_2 inputState;
    public final x0.W_2 amountOutState;
    public final x0.W_2 displayState;
    public final x0.W_2 percentState;
    public final x0.W_2 errorState;

    public SubmitTradeAction(double d, boolean bl, CoinState coinState, String string, boolean bl2, double d2, x0.W_2 mutableState, x0.W_2 mutableState2, x0.W_2 mutableState3, x0.W_2 mutableState4, x0.W_2 mutableState5) {
        this.rate = d;
        this.isBuy = bl;
        this.coin = coinState;
        this.symbol = string;
        this.fromPercent = bl2;
        this.price = d2;
        this.inputState = mutableState;
        this.amountOutState = mutableState2;
        this.displayState = mutableState3;
        this.percentState = mutableState4;
        this.errorState = mutableState5;
    }

    @Override
    public final Object invoke() {
        Q0_2 buyState = this.inputState;
        boolean buying = (Boolean) buyState.getValue();
        CoinState coinState = this.coin;
        Double nativeBal = coinState.nativeBal;
        double gasReserve = coinState.getGasReserve();
        ChainMeta defaultChain = ChainRegistry.DEFAULT;
        String chainName = ChainRegistry.findChain(coinState.chain).name;
        String string = this.symbol;
        boolean bl2 = this.isBuy;
        double rate = this.rate;
        Object object2;
        // When isBuy is false, every path ends at the sign-in Note, whatever inputState says.
        if (!bl2) {
            object2 = new Note("Sign in first.");
        } else if (buying) {
            if (nativeBal == null) {
                object2 = new Note(HashUtil.join("Loading your ", string, " balance\u2026 tap again in a moment."));
            } else if (nativeBal <= 0.0) {
                object2 = new Note(TextUtil.concat("", string, "", chainName, " \u2014 add some to trade."));
            } else {
                // Keep the network fee reserve out of the spendable balance
                double d = nativeBal - gasReserve;
                if (d <= 0.0) {
                    object2 = new Note(HashUtil.finish(TextUtil.startBuilder("Not enough ", string, " for fees \u2014 keep ~", MarketFormatter.formatFixed(gasReserve, 6), " "), string,
                            " for the network."));
                } else {
                    // Rounds down to 9 decimals so the amount is never rounded up: nativeBal 2.5,
                    // gasReserve 0.5 and rate 0.25 give 2.0 * 0.25 = 0.5. Any product below 1e-9
                    // floors to 0 and gets the too-small Note.
                    double d2 = Math.floor(d * rate * 1E09) / 1E09;
                    if (d2 <= 0.0) {
                        object2 = new Note(HashUtil.join("That's too small to trade \u2014 add more ", string, "."));
                    } else {
                        object2 = new Quantity(d2);
                    }
                }
            }
        } else {
            // A zero or negative token balance gives the loading Note while nativeBal is still
            // null, so a wallet that has not loaded is not told it holds nothing.
            double d = coinState.tokens;
            if (d <= 0.0) {
                object2 = nativeBal == null ? new Note("Loading your balance\u2026 tap again in a moment.")
                        : new Note("You don't hold this coin.");
            } else {
                // Only a rate below 1 scales the sell amount, rounded down to 6 decimals: tokens
                // 10 and rate 0.25 give 2.5, while a rate of 1 or more sells the whole balance of
                // 10 unchanged.
                if (!(rate >= 1.0)) {
                    d = Math.floor(d * rate * 1E06) / 1E06;
                }
                if (d <= 0.0) {
                    object2 = new Note("That's too small to sell.");
                } else {
                    object2 = new Quantity(d);
                }
            }
        }
        x0.W_2 percentState = this.percentState;
        x0.W_2 errorState = this.errorState;
        if (object2 instanceof Quantity) {
            double d = ((Quantity) object2).value;
            Double object5 = d;
            this.amountOutState.setValue(object5);
            // With fromPercent, the amount is shown times price to 2 decimals, so 0.5 at price 40
            // gives formatFixed(20.0, 2). Otherwise it is shown to 4 significant digits when
            // buying and 2 when selling, with inputState read again at this point.
            String display = this.fromPercent ? MarketFormatter.formatFixed(d * this.price, 2)
                    : ((Boolean) buyState.getValue()).booleanValue() ? MarketFormatter.formatSignificant(d, 4)
                    : MarketFormatter.formatSignificant(d, 2);
            this.displayState.setValue(display);
            percentState.setValue(rate);
            errorState.setValue(null);
            Analytics.logAction();
        } else {
            // Every branch above assigns a Note or a Quantity, so this throw is reached only if a
            // new result type is added.
            if (!(object2 instanceof Note)) {
                throw new J3.b_2(0);
            }
            errorState.setValue(((Note) object2).text);
            // A failed attempt clears percentState, while a success stores rate there.
            percentState.setValue(null);
            Analytics.logError();
        }
        return x5.z.a;
    }
}
