/*
 * Holds a submit response with an optional signature and error.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either JSON key may be absent.
 */
@Serializable
data class SubmitResp(
    val sig: String? = null,
    val error: String? = null,
)
