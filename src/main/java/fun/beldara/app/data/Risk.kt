package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Risk section data: the risk badges plus holder distribution and trade taxes.
 */
@Serializable
data class Risk(
    val badges: List<RiskBadge> = emptyList(),
    // ── Holder distribution ────────────────────────────────────────────────
    val holderCount: Int? = null,
    val top10: Double? = null,                         // % of supply held by top10
    val creatorPct: Double? = null,                    // % held by creator wallet
    val holders: List<HolderRow> = emptyList(),
    // ── Trade taxes ────────────────────────────────────────────────────────
    val buyTax: Double? = null,
    val sellTax: Double? = null,
    val honeypot: Boolean = false,
)
