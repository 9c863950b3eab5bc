package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Risk badge. `ok` is tri-state: null means the result is unknown.
 * `name` defaults to `label` when it is not given.
 */
@Serializable
data class RiskBadge(
    val label: String,
    val ok: Boolean?,
    val name: String = label,
    val value: String? = null,
    val why: String? = null,
    val main: Boolean = true,
)
