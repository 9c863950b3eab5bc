/*
 * Flow collector that asks the wallet view model to refresh on every emitted account; the emitted
 * value is only cast and is not otherwise used.
 */
package app.board;

import fun.beldara.app.data.XAccount;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AccountCollector implements FlowCollector {
    public final WalletViewModel walletModel;

    public AccountCollector(WalletViewModel walletViewModel) {
        this.walletModel = walletViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // An emission that is not XAccount.Me throws ClassCastException here, before refresh runs.
        XAccount.Me me = (XAccount.Me) obj;
        this.walletModel.refresh();
        return Unit.INSTANCE;
    }
}
