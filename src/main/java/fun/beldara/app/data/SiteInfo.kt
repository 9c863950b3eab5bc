/*
 * Serializable pair of string lists, hidden and featured, that both default to empty when absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class SiteInfo(
    val hidden: List<String> = emptyList(),
    val featured: List<String> = emptyList(),
)
