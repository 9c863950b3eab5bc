package app.ui;

import app.system.Analytics;
import app.trade2.CoinState;

import java.util.List;

/**
 * Two-argument coroutine body; create builds a fresh instance bound to the same stateHolder for
 * each run.
 */
public final class CoinWatchCollector extends D5.j implements K5.e_2 {
    public final x0.W_2 stateHolder;

    public CoinWatchCollector(x0.W_2 stateHolder, B5.d_2 continuation) {
        super(2, continuation);
        this.stateHolder = stateHolder;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new CoinWatchCollector(this.stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoinWatchCollector lambda = (CoinWatchCollector) this.create((W5.z) p1,
                (B5.d_2) p2);
        x5.z unit = x5.z.a;
        // The body runs inside invoke and its result is discarded; invoke always returns x5.z.a.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        y5.n_2.c(result);

        List timeframes = ChatScreen.timeframes;

        Object value = this.stateHolder.getValue();
        // stateHolder must hold a CoinState; an error is only reported.
        if (((CoinState) value).err != null) {
            Analytics.trackError();
        }

        return x5.z.a;
    }
}
