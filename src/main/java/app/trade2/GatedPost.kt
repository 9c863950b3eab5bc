package app.trade2

/** A post of the profile feed; gated posts stay locked until the reader signs in. */
data class GatedPost(
    val id: String,
    val isGated: Boolean = false,
    val locked: Double = 0.0,
    val amount: Double = 0.0,
    val liquidateReasonProvider: String? = null,
)
