package app.market2

/**
 * Orbit, sparks and crown default to false unless a caller sets them.
 */
data class Frame(
    val id: String,
    val name: String,
    val tier: String,
    val ach: String,
    val c: List<*>,
    val mascot: String,
    val orbit: Boolean = false,
    val sparks: Boolean = false,
    val crown: Boolean = false
)
