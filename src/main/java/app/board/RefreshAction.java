/*
 * Click callback that refreshes its CallsViewModel. Every kind, including values outside 0 to 2,
 * takes a branch that calls refresh once and returns Unit.
 */
package app.board;

import app.pages.CallsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
    public final int kind;
    public final CallsViewModel target;

    /**
     * kind is stored without validation because no value of it changes what invoke does.
     */
    public RefreshAction(CallsViewModel callsViewModel, int i) {
        this.kind = i;
        this.target = callsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.refresh();
                return Unit.INSTANCE;
            case 1:
                this.target.refresh();
                return Unit.INSTANCE;
            case 2:
                this.target.refresh();
                return Unit.INSTANCE;
            default:
                this.target.refresh();
                return Unit.INSTANCE;
        }
    }
}
