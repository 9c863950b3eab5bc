/*
 * Value record for one wallet, with a coins count, volUsd and feesUsd doubles, and topMint.
 */
package app.board

data class CreatorStat(
    val wallet: String,
    val coins: Int,
    val volUsd: Double,
    val feesUsd: Double,
    val topMint: String
)
