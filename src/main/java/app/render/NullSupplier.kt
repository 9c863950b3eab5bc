/*
 * Supplier that always returns null; FIRST and SECOND differ only in kind.
 */
package app.render

class NullSupplier(
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = null

    companion object {
        val FIRST: NullSupplier = NullSupplier(0)
        val SECOND: NullSupplier = NullSupplier(1)
    }
}
