/*
 * Serializable response whose tx, mint and error fields each default to null.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable data class CreateResp(val tx: String? = null, val mint: String? = null, val error: String? = null)
