/*
 * Serializable request body; buySol defaults to 0.0, while the nullable fair and rewardsPct
 * default to null.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable data class CreateReq(
    val payer: String,
    val name: String,
    val symbol: String,
    val uri: String,
    val creator: String,
    val buySol: Double = 0.0,
    val fair: Boolean? = null,
    val rewardsPct: Int? = null
)
