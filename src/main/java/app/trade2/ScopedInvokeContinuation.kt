/*
 * Runs the suspending block and returns its result directly.
 */
package app.trade2

internal suspend fun ScopedInvokeContinuation(name: String, block: suspend () -> Any?): Any? =
    block()
