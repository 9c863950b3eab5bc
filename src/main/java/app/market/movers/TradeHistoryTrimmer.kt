package app.market.movers

import app.trade2.TickerItem

/** Adds items not seen before to both queues, then trims the queues and the seen-id set. */
class TradeHistoryTrimmer(
    private val items: List<TickerItem>,
    private val recentQueue: ArrayDeque<TickerItem>,
    private val topQueue: ArrayDeque<TickerItem>,
    private val seenIds: HashSet<String>
) {
    fun trim() {
        // Reversed walk: for items [a, b, c], recentQueue appends c, b, a and topQueue ends up
        // with a at its front.
        for (it in items.asReversed()) {
            if (seenIds.add(it.sig)) {
                recentQueue.addLast(it)
                topQueue.addFirst(it)
            }
        }
        // Keeps the last 20 appended and the first 14 in front.
        while (recentQueue.size > 20) recentQueue.removeFirst()
        while (topQueue.size > 14) topQueue.removeLast()
        // After clearing, old sigs can be queued again.
        if (seenIds.size > 400) seenIds.clear()
    }
}
