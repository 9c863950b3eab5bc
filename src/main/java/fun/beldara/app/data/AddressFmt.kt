/*
 * Shortens addresses for display.
 */
package `fun`.beldara.app.data

// Display helpers.

internal object AddressFmt {
    /**
     * Over 10 chars keeps the first 6 and last 4; short blank input gives Unknown.
     */
    fun short(address: String): String = if (address.length > 10) "${address.take(6)}…${address.takeLast(4)}" else address.ifBlank { "Unknown" }
}
