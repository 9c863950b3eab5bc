package app.dispatch

/**
 * Several iterables in one class; [kind] selects how [payload] is iterated.
 */
class IterableDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) : Iterable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        // Each call builds a new iterator. For kind 3 and above, payload is invoked again each
        // time, so each pass gets a fresh Iterator.
        0 -> T5.b_2(payload as T5.c_2)
        1 -> V.L_2(payload as i6.g_2)
        2 -> (payload as Array<*>).iterator()
        else -> S5.d_2((payload as () -> Any?).invoke() as Iterator<*>)
    }

}
