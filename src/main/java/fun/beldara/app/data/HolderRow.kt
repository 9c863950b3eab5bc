/*
 * One holder: wallet address, percentage share, and whether it is the bonding curve, which top-10
 * totals skip.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class HolderRow(val addr: String, val pct: Double, val curve: Boolean = false)
