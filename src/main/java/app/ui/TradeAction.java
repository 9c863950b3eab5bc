/*
 * Completion handlers for trade actions on the coin screen; every variant clears holder. Variant 0
 * drops the view model's pending delayed job. Variant 1 reports a buy and starts LoadSequence.
 * Other values report a sell and start DelayedPriceReloads. Both the buy and sell work are
 * launched in the view model's scope.
 */
package app.ui;

import app.trade2.CoinState;
import app.trade2.CoinViewModel;
import app.trade2.LoadSequence;
import app.trade2.DelayedPriceReloads;

public final class TradeAction implements K5.a_2 {
    public final int variant;
    public final CoinViewModel state;
    public final x0.W_2 holder;

    public TradeAction(CoinViewModel state, x0.W_2 holder, int variant) {
        this.variant = variant;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            case 0: {
                CoinViewModel vm = this.state;
                // f(null) is called only when a job exists. The field is nulled afterwards, so the
                // same job is not acted on twice.
                W5.n0_2 job = vm.delayedJob;
                if (job != null) {
                    job.f(null);
                }

                vm.delayedJob = null;
                this.holder.setValue(null);
                return x5.z.a;
            }
            case 1: {
                x0.W_2 holder = this.holder;
                holder.setValue(null);
                CoinViewModel vm = this.state;

                Object value = vm.uiState.getValue();
                // The symbol is read from uiState at click time. For symbol ABC the message is
                // Bought $ABC with SOL, passed together with true.
                vm.selectSide("Bought $" + ((CoinState) value).symbol + " with SOL", true);

                W5.z viewModelScope = androidx.lifecycle.Y_2.i(vm);
                LoadSequence lambda = new LoadSequence(vm, null);

                // Started through W5.B_2.u in the view model's scope. Buys run LoadSequence; the
                // other branch runs DelayedPriceReloads after a sell.
                W5.B_2.u(viewModelScope, null, null, lambda, 3);
                return x5.z.a;
            }
            default: {
                x0.W_2 holder = this.holder;
                holder.setValue(null);
                CoinViewModel vm = this.state;

                Object value = vm.uiState.getValue();
                // This follows the buy branch, so symbol ABC gives Sold $ABC for SOL.
                vm.selectSide("Sold $" + ((CoinState) value).symbol + " for SOL", true);

                W5.z viewModelScope = androidx.lifecycle.Y_2.i(vm);
                DelayedPriceReloads lambda = new DelayedPriceReloads(vm, null);

                W5.B_2.u(viewModelScope, null, null, lambda, 3);
                return x5.z.a;
            }
        }

    }
}
