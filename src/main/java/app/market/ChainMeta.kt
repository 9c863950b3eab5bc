/*
 * Holds one chain's lookup key, display labels, native coin symbol and dex id.
 */
package app.market

data class ChainMeta(val key: String, val name: String, val chip: String, val native: String, val dexId: String)
