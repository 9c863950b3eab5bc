package app.flow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

// Pending emission stored in the buffer at index; disposing it clears that entry.
class SlotHandle<T>(
    val buffer: SlotBuffer<T>,
    val index: Long,
    val item: T,
    val continuation: CancellableContinuation<*>,
) : DisposableHandle {
    override fun dispose() {
        synchronized(buffer) {
            // Entries below head were already consumed, so nothing is left to clear.
            if (index < buffer.head()) return
            val s = buffer.slots!!
            // The mask only wraps correctly when the slot array size is a power of two.
            val i = index.toInt() and (s.size - 1)
            // The slot may now hold another emission; only this handle's own entry is cleared.
            if (s[i] !== this) return
            FlowFactory.setBufferAt(s, index, FlowFactory.NO_VALUE)
            buffer.cleanup()
        }
    }
}
