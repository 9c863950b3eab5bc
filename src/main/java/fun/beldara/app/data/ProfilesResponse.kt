/*
 * Serializable wrapper mapping string keys to ProfileRec entries; an absent map decodes empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ProfilesResponse(
    val profiles: Map<String, ProfileRec> = emptyMap()
)
