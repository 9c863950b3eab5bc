package app.trade2

/**
 * Wraps a suspend lambda so it can run as a SuspendAction.
 */
class DeferredInvoke(private val action: suspend () -> Unit) :
    SuspendAction {
    override suspend fun run(): Unit = action()

}
