/*
 * Starts a trade when invoked, but only if error is null: it sets loading to true, clears the
 * result and pending states, calls Analytics.track, then passes a TradeExecutor built from the
 * stored fields to W5.B_2.u on the scope. When error is non-null, invoke changes no state and just
 * returns x5.z.a.
 */
package app.trade;

import app.analytics.Analytics;
import app.trade2.CoinState;

public final class StartLoadAction implements K5.a_2 {
    public final x0.W_2 loadingState;
    public final x0.W_2 resultState;
    public final x0.W_2 receipt;
    public final x0.W_2 stepState;
    public final x0.W_2 dialogState;

    public final x0.W_2 progressState;
    public final W5.z scope;
    public final x0.W_2 pendingState;
    public final x0.b0_2 navigator;
    public final K5.a_2 onDone;
    public final String chain;
    public final String error;
    public final String address;
    public final CoinState wallet;
    /**
     * Passed unchanged as the first TradeExecutor argument.
     */
    public final long startedAt;

    public StartLoadAction(String error, W5.z scope, x0.W_2 loadingState, x0.W_2 resultState, x0.W_2 pendingState, long startedAt, String chain, String address, CoinState wallet, x0.b0_2 navigator, x0.W_2 dialogState, x0.W_2 progressState, x0.W_2 stepState, K5.a_2 onDone, x0.W_2 receipt) {
        this.error = error;
        this.scope = scope;
        this.loadingState = loadingState;
        this.resultState = resultState;
        this.pendingState = pendingState;
        this.startedAt = startedAt;
        this.chain = chain;
        this.address = address;
        this.wallet = wallet;
        this.navigator = navigator;
        this.dialogState = dialogState;
        this.progressState = progressState;
        this.stepState = stepState;
        this.onDone = onDone;
        this.receipt = receipt;
    }

    @Override
    public final Object invoke() {
        if (this.error == null) {
            this.loadingState.setValue(Boolean.TRUE);
            // Result and pending are cleared before TradeExecutor is built, and the executor is
            // given these same holders, so it starts with both set to null.
            this.resultState.setValue(null);
            this.pendingState.setValue(null);
            Analytics.track();
            // loadingState, set to TRUE above, is passed last among the holders, so the executor
            // receives it together with the other states it uses.
            W5.B_2.u(this.scope, null, null, new TradeExecutor(this.startedAt, this.chain, this.address, this.wallet, this.navigator, this.dialogState, this.resultState, this.progressState, this.stepState, this.onDone, this.receipt, this.pendingState, this.loadingState, null), 3);
        }
        return x5.z.a;
    }
}
