/*
 * Coroutine body that does nothing but call loadPools on the client.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope

class PoolsLoadJob(
    private val client: CoinViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        client.loadPools()
    }
}
