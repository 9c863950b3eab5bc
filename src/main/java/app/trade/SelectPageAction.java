package app.trade;

import app.ui.common.ComposeHelpers;

/**
 * Moves the pager to index. Kinds 0 and 1 behave the same. Any other kind also records the index
 * in ComposeHelpers.nextId.
 */
public final class SelectPageAction implements K5.a_2 {
    public final x0.b0_2 pager;
    public final int kind;
    public final int index;

    public SelectPageAction(int index, x0.b0_2 pager, int kind) {
        this.kind = kind;
        this.index = index;
        this.pager = pager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.pager.h(this.index);
                return x5.z.a;
            case 1:
                this.pager.h(this.index);
                return x5.z.a;
            default:
                x0.b0_2 pagerState = this.pager;
                int i = this.index;
                pagerState.h(i);
                // Only this branch writes nextId. Kinds 0 and 1 leave any earlier value in place.
                ComposeHelpers.nextId = i;
                return x5.z.a;
        }
    }
}
