package app.market2

/**
 * Referral state: share, code, friends, earnings, volume by chain and claim eligibility.
 */
data class ReferralInfo(
    val on: Boolean,
    val pct: Double,
    val code: String?,
    val friends: Int,
    val earnedUsd: Double,
    val volUsd: Double,
    val chains: Map<*, *>,
    val minClaimSol: Double,
    val eligible: Boolean?,
    val invited: Boolean,
    val link: String?,
    val earns: Boolean
)
