/*
 * Serializable inbox entry whose t defaults to current epoch seconds, truncated from milliseconds.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class InboxItem(
    val id: String,
    val kind: String,
    val title: String,
    val body: String,
    val key: String? = null,
    val t: Long = System.currentTimeMillis() / 1000,
)
