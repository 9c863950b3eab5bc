/*
 * Selected chain and tab, market row lists by key, and an error flag.
 */
package app.board

import `fun`.beldara.app.core.MarketRow

data class PairsState(
    val chain: String, val tab: Int, val lists: Map<String, List<MarketRow>>,
    val chains: List<String>, val error: Boolean,
)
