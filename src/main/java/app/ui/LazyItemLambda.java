/*
 * Holds every argument of one ChatScreen.tradeRow call and replays it when invoked with a
 * composer. The coin state, row scope, delay, content and animation element are forwarded
 * unchanged.
 */
package app.ui;

import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateItemElement;

import app.trade2.CoinState;
import app.trade2.TradeRow;

public final class LazyItemLambda implements K5.e_2 {
    public final CoinState state;
    public final TradeRow scope;
    public final double delay;
    public final K5.c_2 content;
    public final LazyLayoutAnimateItemElement element;
    public final int flags;

    public LazyItemLambda(CoinState state, TradeRow scope, double delay, K5.c_2 content,
                          LazyLayoutAnimateItemElement element, int flags) {
        this.state = state;
        this.scope = scope;
        this.delay = delay;
        this.content = content;
        this.element = element;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        x0.m_2 composer = (x0.m_2) p1;
        int integer = ((Integer) p2).intValue();
        // Only flags is altered: its low bit is set, and the result passes through x0.d_2.a0
        // before it becomes the changed argument.
        int changed = x0.d_2.a0(this.flags | 1);
        CoinState coinState = this.state;
        LazyLayoutAnimateItemElement animateElement = this.element;
        ChatScreen.tradeRow(coinState, scope, delay, content, animateElement, composer, changed);
        return x5.z.a;
    }
}
