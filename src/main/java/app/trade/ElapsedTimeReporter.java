/*
 * Callback that turns a Long timestamp into seconds elapsed since startNanos and writes the result
 * to a MutableFloatState.
 */
package app.trade;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ElapsedTimeReporter implements Function1 {
    public final long startNanos;
    public final MutableFloatState sink;

    public ElapsedTimeReporter(long millis, MutableFloatState scrollState) {
        this.startNanos = millis;
        this.sink = scrollState;
    }

    @Override
    public final Object invoke(Object o) {
        long l = (Long) o;
        long l2 = this.startNanos;
        // elapsed nanoseconds as seconds
        float f = ((float)(l -= l2) / 1.0E9f);
        MutableFloatState scrollState = this.sink;
        scrollState.setFloatValue(f);
        return Unit.INSTANCE;
    }
}
