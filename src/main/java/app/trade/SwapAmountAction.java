/*
 * Fills the swap amount from a percentage of the balance when invoked. It first clears
 * messageState, then writes a message instead if there is no wallet address or the balance is zero
 * or less. Otherwise a 100 percent request with no routeOverride passes a CallerRoute, given the
 * full balance, to W5.B_2.u on the scope, and any other request writes the formatted share into
 * amountState and clears quoteState.
 */
package app.trade;

import app.market.MarketFormatter;
import app.trade2.CoinState;

public final class SwapAmountAction implements K5.a_2 {
    public final x0.W_2 amountState;
    public final CoinState token;
    public final double balance;
    public final int percent;
    public final x0.W_2 messageState;
    public final x0.W_2 quoteState;
    public final String chainName;
    public final W5.z scope;
    public final String walletAddress;
    public final String routeOverride;

    public SwapAmountAction(String walletAddress, String chainName, double balance, CoinState token, int percent, String routeOverride, W5.z scope, x0.W_2 messageState, x0.W_2 amountState, x0.W_2 quoteState) {
        this.walletAddress = walletAddress;
        this.chainName = chainName;
        this.balance = balance;
        this.token = token;
        this.percent = percent;
        this.routeOverride = routeOverride;
        this.scope = scope;
        this.messageState = messageState;
        this.amountState = amountState;
        this.quoteState = quoteState;
    }

    @Override
    public final Object invoke() {
        // Cleared first, so an earlier message does not survive a call that takes one of the
        // amount paths.
        this.messageState.setValue(null);
        String string = this.walletAddress;
        if (string == null) {
            this.messageState.setValue("Your Acme " + this.chainName + " wallet isn't ready yet.");
        } else {
            double d = this.balance;
            if (d <= 0.0) {
                this.messageState.setValue("You don't hold " + T5.m_2.H1(10, this.token.symbol) + ".");
            } else {
                // Both conditions are needed: a set routeOverride sends even 100 percent down the
                // local calculation below.
                if (this.percent == 100 && this.routeOverride == null) {
                    W5.B_2.u(this.scope, null, null, new CallerRoute(string, this.token, d, this.amountState, this.quoteState, null), 3);
                } else {
                    // The share is balance times percent over 100, e.g. a balance of 3.0 at 25
                    // percent gives 0.75, then formatted by MarketFormatter.formatSignificant with
                    // 2.
                    this.amountState.setValue(MarketFormatter.formatSignificant((d * this.percent) / 100.0d, 2));
                    this.quoteState.setValue(null);
                }
            }
        }
        return x5.z.a;
    }
}
