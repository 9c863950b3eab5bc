package app.board

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that passes a StartupLambda bound to owner to W5.B_2.h.
 */
class RefreshJob2(private val owner: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        W5.B_2.h(StartupLambda(owner))
    }
}
