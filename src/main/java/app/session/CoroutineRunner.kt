/*
 * Opens source, runs the dispatcher block interruptibly, and closes source on success or failure
 * before returning or rethrowing.
 */
package app.session

import app.dispatch.ZeroArgDispatcher
import kotlinx.coroutines.runInterruptible

class CoroutineRunner(
    val owner: Scope,
    val store: ConfigStore,
    val source: ResourceSource,
    val block: Handler2,
) {
    suspend operator fun invoke(): Result {
        source.open()
        try {
            // A non-Result value fails the cast, and the catch still closes source.
            val value = runInterruptible(block = ZeroArgDispatcher(7, this@CoroutineRunner)) as Result
            source.close()
            return value
        } catch (throwable: Throwable) {
            source.close()
            throw throwable
        }
    }
}
