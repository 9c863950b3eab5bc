package app.board

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Coroutine body that runs a StartupLambda bound to owner in its own coroutineScope.
 */
class ProfileLoadJob(private val owner: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        coroutineScope(StartupLambda(owner, null) as suspend CoroutineScope.() -> Any?)
    }
}
