package app.trade2

import kotlinx.coroutines.CoroutineScope

/** One suspending step (a load, a post, a collector) launched in [scope]; returns its result. */
interface SuspendAction {
    suspend fun invoke(scope: CoroutineScope): Any?
}
