package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Requests and responses
 */

@Serializable
data class SubmitReq(
    val mint: String,
    val tx: String,
)
