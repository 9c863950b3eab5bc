package app.trade;

import x0.a0_2;

public final class ElapsedTimeReporter implements K5.c_2 {
    public final long startNanos;
    public final a0_2 sink;

    public ElapsedTimeReporter(long millis, a0_2 scrollState) {
        this.startNanos = millis;
        this.sink = scrollState;
    }

    @Override
    public final Object invoke(Object o) {
        long l = (Long) o;
        long l2 = this.startNanos;
        // elapsed nanoseconds as seconds
        float f = ((float)(l -= l2) / 1.0E9f);
        a0_2 scrollState = this.sink;
        scrollState.h(f);
        return x5.z.a;
    }
}
