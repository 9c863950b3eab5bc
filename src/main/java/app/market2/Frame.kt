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
) {
    /** The catalogue's form: [defaults] has bit 64, 128 or 256 set where orbit, sparks or crown is left at false. */
    constructor(id: String, name: String, tier: String, ach: String, c: List<*>, mascot: String, orbit: Boolean, sparks: Boolean,
                crown: Boolean, defaults: Int) :
        this(id, name, tier, ach, c, mascot, orbit && defaults and 64 == 0, sparks && defaults and 128 == 0, crown && defaults and 256 == 0)
}
