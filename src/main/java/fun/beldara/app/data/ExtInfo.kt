/*
 * Pool data and holder rows; absent fields default to null and empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ExtInfo(val pool: ExtPool? = null, val holders: List<HolderRow> = emptyList())
