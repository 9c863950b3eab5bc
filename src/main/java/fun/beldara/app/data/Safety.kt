/*
 * Serializable safety record where every field has a default, so absent JSON keys decode as false,
 * null or empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Safety(
    val checked: Boolean = false,
    val honeypot: Boolean = false,
    val buyTax: Double? = null,
    val sellTax: Double? = null,
    val risks: List<String> = emptyList(),
    val hide: Boolean = false
)
