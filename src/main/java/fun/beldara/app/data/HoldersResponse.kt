/*
 * Holders payload; a missing rows field decodes as empty, making fixTop10 use the risk's own
 * holders.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class HoldersResponse(val rows: List<HolderRow> = emptyList())
