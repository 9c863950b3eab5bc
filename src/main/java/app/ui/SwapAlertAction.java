/*
 * Handlers for a swap alert on the coin screen; each variant first sets alertVisible to null.
 * Variant 0 reports through selectSide that swaps on the coin's chain open later, naming the chain
 * from ChainRegistry. The other variants apply StateReducer(22) to the view model, then write
 * false (variant 1) or true (any other value) into flag.
 */
package app.ui;

import app.market.ChainMeta;
import app.market.ChainRegistry;
import app.trade2.CoinState;
import app.trade2.CoinViewModel;
import app.trade2.StateReducer;

public final class SwapAlertAction implements K5.a_2 {
    public final int variant;
    public final CoinViewModel state;
    public final x0.W_2 alertVisible;
    public final x0.W_2 flag;

    public SwapAlertAction(CoinViewModel state, x0.W_2 alertVisible, x0.W_2 flag, int variant) {
        this.variant = variant;
        this.state = state;
        this.alertVisible = alertVisible;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        x5.z unit = x5.z.a;
        x0.W_2 flag = this.flag;
        var coin = this.state;
        var alertVisible = this.alertVisible;
        switch (this.variant) {
            case 0:
                alertVisible.setValue(null);
                // In this branch flag holds the CoinState, not a Boolean. Its chain picks the
                // ChainMeta whose name starts the message.
                ChainMeta find = ChainRegistry.findChain(((CoinState) flag.getValue()).chain);
                coin.selectSide(
                        find.name.concat(
                        " swaps open on Tokenly soon. Prices, charts and balances are live now."),
                false);
                return unit;

            case 1:
                alertVisible.setValue(null);
                // The reducer runs before flag changes, so the view model state is updated first.
                coin.updateState(new StateReducer(22));
                flag.setValue(Boolean.FALSE);
                return unit;

            default:
                alertVisible.setValue(null);
                coin.updateState(new StateReducer(22));
                flag.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
