/*
 * Click callback for the wallet view model. Kinds 0 and 2 refresh it. Kind 1 and every other kind
 * each go through runWithLoading with a tag, a success message and a suspend function: kind 1 uses
 * the confirm-binding coroutine and the rest use a ClaimAndConfirmJob.
 */
package app.board;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WalletAction implements Function0 {
    public final int kind;
    public final WalletViewModel walletModel;

    public WalletAction(WalletViewModel walletViewModel, int i) {
        this.kind = i;
        this.walletModel = walletViewModel;
    }

    @Override
    public final Object invoke() {
        WalletViewModel walletViewModel;
        switch (this.kind) {
            case 0:
                this.walletModel.refresh();
                return Unit.INSTANCE;
            case 1:
                walletViewModel = this.walletModel;
                // The lambda takes only the continuation and reads walletModel again, which is the
                // same object as the local.
                walletViewModel.runWithLoading("payout", "Payout wallet updated", (Function1) c -> ConfirmBindingCoroutineKt.ConfirmBindingCoroutine(this.walletModel, (Continuation) c));
                return Unit.INSTANCE;
            case 2:
                this.walletModel.refresh();
                return Unit.INSTANCE;
            default:
                walletViewModel = this.walletModel;
                // Any kind above 2 reaches this branch, so an out-of-range kind starts a claim
                // rather than doing nothing.
                walletViewModel.runWithLoading("claim", "Fees claimed to your wallet", new ClaimAndConfirmJob(walletViewModel));
                return Unit.INSTANCE;
        }
    }
}
