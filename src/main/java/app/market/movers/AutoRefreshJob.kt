/*
 * Calls x_2.i with the given state and 0 only when refreshState.h.c() returns false.
 */
package app.market.movers

import app.factory.x_2

suspend fun autoRefreshJob(refreshState: x_2) {
    if (!refreshState.h.c()) {
        x_2.i(refreshState, 0)
    }
}
