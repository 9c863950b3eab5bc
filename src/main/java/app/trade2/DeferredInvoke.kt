/*
 * Wraps a suspend lambda as a SuspendAction and ignores the given scope.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope

class DeferredInvoke(private val action: suspend () -> Unit) :
    SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Unit = action()

}
