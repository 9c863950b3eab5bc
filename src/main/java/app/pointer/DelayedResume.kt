package app.pointer

import kotlinx.coroutines.delay
import kotlin.coroutines.resumeWithException

class DelayedResume(
    val delayMillis: Long,
    val holder: ContinuationHolder,
) {
    /**
     * The two delays add up to delayMillis. A non-positive delay returns at once, so zero still
     * waits about 1 ms.
     */
    suspend fun run() {
        delay(delayMillis - 1L)
        delay(1L)
        // Fails the waiting continuation, if any, once the time is up
        holder.continuation?.resumeWithException(PointerTimeoutException(delayMillis))
    }
}
