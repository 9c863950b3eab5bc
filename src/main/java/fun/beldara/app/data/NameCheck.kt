/*
 * Decodes a name check result, and missing fields default to ok with no reason.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class NameCheck(val ok: Boolean = true, val reason: String? = null)
