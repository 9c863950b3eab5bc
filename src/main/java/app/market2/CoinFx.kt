/*
 * Immutable record of coin settings, including optional live info, invite and bot.
 */
package app.market2

data class CoinFx(
    val fairUntil: Long?,
    val fairCap: Double,
    val rewardsPct: Int,
    val tgInvite: String?,
    val live: LiveInfo?,
    val bot: String?
)
