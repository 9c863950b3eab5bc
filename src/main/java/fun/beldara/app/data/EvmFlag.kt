/*
 * Two serializable switches, on and trade, both false when absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class EvmFlag(val on: Boolean = false, val trade: Boolean = false)
