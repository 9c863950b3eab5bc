package app.events;

import Z5.S_2;
import Z5.T_2;

/** Event stream that drops the oldest event when its buffer is full. */
public final class SharedEventBus {

    public final S_2 events;

    public SharedEventBus() {
        // The second argument of 16 is the buffer depth beyond which DROP_OLDEST discards events.
        this.events = T_2.b(0, 16, Y5.a_2.DROP_OLDEST, 1);
    }

    /** Emit from a coroutine context (non-blocking). */
    public final Object emitEvent(PlatformHandlerFactory event,
                           D5.c_2 continuation) {
        Object result = this.events.emit(event, continuation);
        // The suspension marker must be returned as is so the caller suspends; any other result is
        // replaced with x5.z.a.
        return result == C5.a_2.COROUTINE_SUSPENDED ? result : x5.z.a;
    }

    /** Emit from a non-suspend call site (fire-and-forget). */
    public final void postEvent(PlatformHandlerFactory event) {
        this.events.d(event);
    }
}
