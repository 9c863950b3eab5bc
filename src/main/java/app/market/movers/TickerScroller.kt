/*
 * Runs a per-frame loop that scrolls a horizontal ticker. Each frame, it shifts entries left by
 * speed times the elapsed seconds, removes entries that are fully past x 0, and may add one entry
 * after the tail. The value of speedState is compared against x positions: a value of 0 halts all
 * work, and otherwise it sets how far right a new entry may start. New items come from
 * sourceItems, each consumed once, or else rotate through recentItems using indexState. idCounter
 * gives every entry a distinct id. The loop ends only when its coroutine is cancelled.
 */
package app.market.movers

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.withFrameNanos
import app.trade2.TickerItem

/** Moves the ticker entries each frame and appends the next item while the tail leaves room. */
class TickerScroller(
    private val tickerList: SnapshotStateList<TickerEntry>,
    private val baseOffset: Float,
    private val step: Float,
    private val sourceItems: ArrayDeque<TickerItem>,
    private val recentItems: ArrayDeque<TickerItem>,
    private val speedState: MutableIntState,
    private val pausedState: MutableState<Boolean>,
    private val speed: Float,
    private val indexState: MutableIntState,
    private val idCounter: MutableLongState,
    private val stoppedState: MutableState<Boolean>
) {
    suspend fun run() {
        var lastNanos = 0L
        while (true) {
            val now = withFrameNanos { it }
            // The first frame gives a delta of 0. Later gaps are capped at 0.05 s, so a 200 ms
            // stall moves entries as if only 50 ms had passed.
            val delta = if (lastNanos == 0L) 0f else ((now - lastNanos) / 1_000_000_000f).coerceAtMost(0.05f)
            if (speedState.intValue != 0) {
                if (!pausedState.value) {
                    for (entry in tickerList) {
                        val prev = entry.offset.floatValue
                        // Entries whose offset is NaN are left where they are.
                        if (!prev.isNaN()) entry.offset.floatValue = entry.offset.floatValue - speed * delta
                    }
                }
                // An entry at offset -130 with width 120 gives -10, which is below 0, so it is
                // removed.
                tickerList.removeAll { it.offset.floatValue + it.width.intValue < 0f }
                val tail = tickerList.lastOrNull()
                // An empty list starts at baseOffset. A tail with width 0 or a NaN offset yields
                // Float.MAX_VALUE, so nothing is added until the tail has a width and position.
                var nextX = if (tail == null) {
                    baseOffset
                } else if (tail.width.intValue != 0 && !tail.offset.floatValue.isNaN()) {
                    tail.offset.floatValue + tail.width.intValue + step
                } else {
                    Float.MAX_VALUE
                }
                // With speedState 400 and step 16, a tail at 300 with width 80 gives nextX 396.
                // Since 396 is at most 416, an item is added.
                if (nextX <= speedState.intValue + step) {
                    // Next queued item first, else cycle through the recent items
                    val incoming = sourceItems.removeFirstOrNull()
                        ?: recentItems.toList().takeIf { it.isNotEmpty() }?.let { list ->
                            val index = indexState.intValue
                            // indexState keeps growing while the modulo wraps it; for example,
                            // index 7 over 3 items picks item 1.
                            indexState.intValue = index + 1
                            list[index % list.size]
                        }
                    if (incoming != null) {
                        val id = idCounter.longValue
                        idCounter.longValue = id + 1L
                        val entry = TickerEntry(id, incoming)
                        // While stoppedState is true, a new entry starts no further left than the
                        // speedState value.
                        if (stoppedState.value) nextX = maxOf(nextX, speedState.intValue.toFloat())
                        entry.offset.floatValue = nextX
                        tickerList.add(entry)
                    }
                } else {
                    // Only a tail that has been laid out and leaves no room sets stoppedState;
                    // this loop never clears it.
                    if (nextX != Float.MAX_VALUE) stoppedState.value = true
                }
            }
            lastNanos = now
        }
    }
}
