package app.events;

import app.ui.compose.PlatformHandlerFactory;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Event stream that drops the oldest event when its buffer is full. */
public final class SharedEventBus {

    public final MutableSharedFlow events;

    public SharedEventBus() {
        // The second argument of 16 is the buffer depth beyond which DROP_OLDEST discards events.
        this.events = SharedFlowKt.MutableSharedFlow(0, 16, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    }

    /** Emit from a coroutine context (non-blocking). */
    public final Object emitEvent(PlatformHandlerFactory event,
                           kotlin.coroutines.Continuation continuation) {
        Object result = this.events.emit(event, continuation);
        // The suspension marker must be returned as is so the caller suspends; any other result is
        // replaced with Unit.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }

    /** Emit from a non-suspend call site (fire-and-forget). */
    public final void postEvent(PlatformHandlerFactory event) {
        this.events.tryEmit(event);
    }
}
