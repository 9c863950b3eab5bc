/*
 * Holds an untyped list, an untyped unlocked set and an optional worn string.
 */
package app.market2

data class AchState(
    val list: List<*>,
    val unlocked: Set<*>,
    val worn: String?
)
