package app.preferences

/**
 * Runs [action] and returns its result.
 */
class DeferredInvoker(
    private val action: suspend () -> Any?,
) {

    /**
     * Each call runs the action again, and no result is kept between calls.
     */
    suspend operator fun invoke(): Any? = action()
}
