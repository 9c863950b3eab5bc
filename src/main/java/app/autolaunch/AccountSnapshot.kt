package app.autolaunch

/** The bot account's plan and today's use: fee per launch, launches and SOL spent today, wallet balance. */
data class AccountSnapshot(
    @JvmField val plan: Plan,
    @JvmField val fee: Double,
    @JvmField val count: Int,
    @JvmField val spent: Double,
    @JvmField val balance: Double,
) {
    /** The account limits come with the plan. */
    val limits: Plan get() = plan
}
