/*
 * Immutable record pairing a key and label with a status and text.
 */
package app.market2

data class Check(
    val key: String,
    val label: String,
    val status: String,
    val text: String
)
