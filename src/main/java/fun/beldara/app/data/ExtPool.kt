/*
 * Serializable pool summary; each field defaults to empty or zero when absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ExtPool(val dex: String = "", val liqUsd: Double = 0.0, val createdAt: Long = 0L, val pairs: Int = 0)
