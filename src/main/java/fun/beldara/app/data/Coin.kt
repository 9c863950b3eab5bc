package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * A listed coin. Only [mint], [name] and [symbol] are required; the other fields fall back
 * to their defaults when absent. [engine] and [dbcPool] describe the coin's pool, when known.
 */
@Serializable
data class Coin(
    val mint: String,
    val name: String,
    val symbol: String,
    val image: String = "",
    val creator: String = "",
    val creatorHandle: String? = null,
    val description: String? = null,
    val twitter: String? = null,
    val telegram: String? = null,
    val website: String? = null,
    val launcher: String = "",
    val createdAt: String = "",
    val engine: String? = null,
    val dbcPool: String? = null,
)
