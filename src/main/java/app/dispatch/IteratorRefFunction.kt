/*
 * Exposes Iterable.iterator as a shared, stateless function object.
 */
package app.dispatch

class IteratorRefFunction : (Iterable<*>) -> Iterator<*> {
    override fun invoke(p0: Iterable<*>): Iterator<*> = p0.iterator()

    companion object {
        @JvmField
        val INSTANCE = IteratorRefFunction()
    }
}
