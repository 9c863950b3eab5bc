package app.plans

/** The Plans card's figures: the Pro price in SOL and its term, the fee per launch, and the wallet's plan. */
data class PlanInfo(
    val proPrice: Double,
    val proDays: Int,
    val launchFee: Double,
    val subscription: Subscription,
) {
    /** The wallet's Pro plan: on while [active], until [expiresAt] (epoch milliseconds). */
    data class Subscription(val active: Boolean, val expiresAt: Long)
}
