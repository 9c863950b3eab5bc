/*
 * Serializable profile record; every field except wallet is nullable and defaults to null.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ProfileRec(
    val wallet: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val verified: Boolean? = null
)
