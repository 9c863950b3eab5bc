/*
 * Writes a fixed index into a MutableIntState when invoked; kinds 0 and 1 only set the state,
 * while any other kind also copies the index into the static ComposeHelpers.nextId.
 */
package app.trade;

import androidx.compose.runtime.MutableIntState;
import app.ui.common.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectPageAction implements Function0 {
    public final MutableIntState pager;
    public final int kind;
    public final int index;

    public SelectPageAction(int index, MutableIntState pager, int kind) {
        this.kind = kind;
        this.index = index;
        this.pager = pager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.pager.setIntValue(this.index);
                return Unit.INSTANCE;
            case 1:
                this.pager.setIntValue(this.index);
                return Unit.INSTANCE;
            default:
                MutableIntState pagerState = this.pager;
                int i = this.index;
                pagerState.setIntValue(i);
                // The static gets the same value just written to the state, e.g. index 2 leaves
                // both pager and nextId at 2.
                ComposeHelpers.nextId = i;
                return Unit.INSTANCE;
        }
    }
}
