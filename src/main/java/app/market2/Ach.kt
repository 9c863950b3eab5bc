/*
 * Immutable record of one item's text, tier, progress toward goal and done flag.
 */
package app.market2

data class Ach(
    val id: String,
    val icon: String,
    val name: String,
    val desc: String,
    val tier: String,
    val progress: Double,
    val goal: Double,
    val done: Boolean
)
