/*
 * close and the connection getter share one lock; after close, the getter throws
 * IllegalStateException.
 */
package app.session

class ClosableSource(
    val conn: Connection?,
    override val context: IntRanges,
) : Scope() {
    var closed: Boolean = false

    @Synchronized
    override fun close() {
        closed = true
        conn?.let { ConnectionCloser.close(it) }
    }

    override val connection: Connection
        @Synchronized get() {
            check(!closed) { "closed" }
            // Throws NullPointerException when built with a null conn.
            return conn!!
        }
}
