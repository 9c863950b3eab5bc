/*
 * Click callback that calls removeEntry on its BoardViewModel. Both branches are identical, so
 * every kind has the same effect.
 */
package app.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelRefreshAction implements Function0 {
    public final int kind;
    public final BoardViewModel viewModel;

    /**
     * kind is kept only to pick a switch branch, and neither branch depends on it.
     */
    public ViewModelRefreshAction(BoardViewModel marketViewModel, int i) {
        this.kind = i;
        this.viewModel = marketViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.removeEntry();
                return Unit.INSTANCE;
            default:
                this.viewModel.removeEntry();
                return Unit.INSTANCE;
        }
    }
}
