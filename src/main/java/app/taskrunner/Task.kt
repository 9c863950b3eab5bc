package app.taskrunner

abstract class Task(@JvmField val name: String, @JvmField val cancelable: Boolean) {

    @JvmField
    var queue: TaskQueue? = null

    /** Runs the task once and returns the delay in nanoseconds before the next run, or -1L. */
    abstract fun runOnce(): Long

    @JvmField
    var nextExecuteNanos = -1L

    /**
     * Only the name is printed, so tasks are identified by name alone.
     */
    override fun toString(): String {
        return name
    }
}
