/*
 * Replays one of three row or card composables. Their arguments are stored in shared Object fields
 * whose real types depend on variant. Variant 0 draws ComposeHelpers.HolderBubbleChart, variant 1
 * draws ChatScreen.TokenInfoCard, and any other value draws ComposeHelpers.MarketRowCompact.
 * invoke casts each field back to the type its branch expects, so the constructor used and the
 * variant must agree.
 */
package app.ui;

import android.content.Context;

import fun.beldara.app.core.MarketRow;

import java.util.List;

import app.trade2.CoinState;

import app.ui.common.ComposeHelpers;

public final class MarketRowAction implements K5.e_2 {
    public final int variant;
    /**
     * Holds a List in variants 0 and 2 but a CoinState in variant 1.
     */
    public final Object list;
    public final String symbol;
    /**
     * Holds a List in variant 0, a Context in variant 1 and a MarketRow in variant 2.
     */
    public final Object extra;
    /**
     * Holds a J0.o_2 modifier in variant 0 and a K5.a_2 action in variants 1 and 2.
     */
    public final Object action;
    public final x5.e_2 secondaryAction;
    public final int flags;

    /**
     * Used with variant 0 or 1. The default branch casts extra to MarketRow and list to List, and
     * only the second constructor sets the fields that way.
     */
    public MarketRowAction(Object list, String symbol, Object extra, Object action,
                           K5.c_2 click, int flags, int variant) {
        this.variant = variant;
        this.list = list;
        this.symbol = symbol;
        this.extra = extra;
        this.action = action;
        this.secondaryAction = click;
        this.flags = flags;
    }

    /**
     * Always sets variant 2, pairing a MarketRow in extra with a List in list for
     * MarketRowCompact.
     */
    public MarketRowAction(MarketRow row, String symbol, List list, K5.a_2 unitAction,
                           K5.a_2 secondaryAction, int flags) {
        this.variant = 2;
        this.extra = row;
        this.symbol = symbol;
        this.list = list;
        this.action = unitAction;
        this.secondaryAction = secondaryAction;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // The changed value is flags with its low bit set, passed through x0.d_2.a0, the
                // same as in the other branches.
                int changed = x0.d_2.a0(this.flags | 1);
                J0.o_2 modifier = (J0.o_2) this.action;
                K5.c_2 click = (K5.c_2) this.secondaryAction;
                ComposeHelpers.HolderBubbleChart((List) this.list, this.symbol, (List) this.extra, modifier, click, composer, changed);
                return x5.z.a;
            }
            case 1: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                K5.a_2 a = (K5.a_2) this.action;
                K5.c_2 click = (K5.c_2) this.secondaryAction;
                ChatScreen.TokenInfoCard((CoinState) this.list, this.symbol, (Context) this.extra,
                        a, click, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ComposeHelpers.MarketRowCompact((MarketRow) this.extra, this.symbol, (List) this.list,
                        (K5.a_2) this.action, (K5.a_2) this.secondaryAction, composer, changed);
                return x5.z.a;
            }
        }
    }
}
