/*
 * Wraps a list for one of three composables, chosen by the variant given at construction. Variants
 * 0 and 1 both render ChatScreen.TradeSummary, variant 2 renders ComposeHelpers.HoldersList, and
 * every other value, negative ones included, renders HoldersListOrPlaceholder. Each branch passes
 * the same list and a changed value derived from flags.
 */
package app.ui;

import app.ui.common.ComposeHelpers;

import java.util.List;

public final class ListLambda implements K5.e_2 {
    public final int variant;
    public final List items;
    public final int flags;

    /**
     * variant comes last in the arguments and is not checked, so an out-of-range value selects the
     * default branch.
     */
    public ListLambda(List items, int flags, int variant) {
        this.variant = variant;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // The low bit of flags is set before x0.d_2.a0 derives the changed value. p2 is
                // unboxed, so it must be an Integer.
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.TradeSummary(this.items, composer, changed);
                return x5.z.a;
            }
            case 1: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.TradeSummary(this.items, composer, changed);
                return x5.z.a;
            }
            case 2: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ComposeHelpers.HoldersList(this.items, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ComposeHelpers.HoldersListOrPlaceholder(this.items, composer, changed);
                return x5.z.a;
            }
        }
    }
}
