/*
 * Holds one wallet's USD volume, trade count, USD PnL and top mint.
 */
package app.board

data class TraderStat(val wallet: String, val volUsd: Double, val trades: Int, val pnlUsd: Double, val topMint: String)
