/*
 * Serializable result holding name and ticker checks, each defaulting when absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class NamesResp(
    val name: NameCheck = NameCheck(),
    val ticker: NameCheck = NameCheck(),
)
