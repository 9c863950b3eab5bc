/*
 * Serializable record of twelve strings, all required: with no defaults, decoding fails whenever
 * any key is absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class RegisterReq(
    val mint: String, val name: String, val symbol: String, val image: String, val uri: String,
    val creator: String, val launcher: String, val signature: String,
    val description: String, val twitter: String, val telegram: String, val website: String
)
