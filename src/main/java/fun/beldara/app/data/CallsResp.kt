/*
 * Wraps CallRow entries and optional Leaders; missing keys decode as an empty list or null.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class CallsResp(
    val calls: List<CallRow> = emptyList(),
    val leaders: Leaders? = null,
)
