/*
 * Coroutine body that waits 3.5 seconds, then sends one state update to the client.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedNotifier(
    private val client: CoinViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3500L)
        client.updateState(CoinStateUpdate(11))
    }
}
