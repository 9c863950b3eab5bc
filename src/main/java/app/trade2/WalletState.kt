/*
 * Holds the wallet screen's state and merges its Solana, portfolio, extra SPL and EVM balances
 * into one list of WalletLine rows. buildPositions is a getter, so it rebuilds and re-sorts the
 * list on every read from the current fields; copy the state to change what it returns.
 */
package app.trade2

import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.Portfolio

data class WalletState(
    val address: String? = null,
    val evmAddress: String? = null,
    val solUsd: Double = 0.0,
    val pf: Portfolio? = null,
    val evm: EvmChains.Card? = null,
    val evmOn: Boolean = false,
    val loading: Boolean = true,
    val sending: Boolean = false,
    val msg: String? = null,
    val refreshing: Boolean = false,
    val ext: List<ExtHold> = emptyList(),
    val solBal: Double? = null,
    val ch24: Map<String, Double> = emptyMap(),
    val solCh24: Double? = null,
) {
    // SOL, EVM natives, portfolio holdings, extra SPL tokens and EVM tokens, largest USD value first.
    val buildPositions: List<WalletLine>
        get() {
            val out = mutableListOf<WalletLine>()
            // An explicit solBal takes priority and the portfolio's sol is the fallback; with
            // neither, no SOL row is added.
            val sBal = solBal ?: pf?.sol
            // USD value is balance times solUsd, so it stays 0 until solUsd is set; 2 SOL at 150
            // gives 300.
            if (sBal != null) out += WalletLine(null, "Solana", "SOL", null, "solana", sBal, sBal * solUsd, null, native = true)
            // Only chains with a positive native balance get a row; a null native counts as 0 and
            // is skipped.
            evm?.bals?.filter { (it.native ?: 0.0) > 0 }?.forEach { b ->
                out += WalletLine(null, b.chain.name, b.chain.native, null, b.chain.key, b.native ?: 0.0, b.usd ?: 0.0, null, native = true)
            }
            // meme tokens: name as "$TICKER".
            pf?.holdings?.forEach { t ->
                val spent = t.pos?.spentSol ?: 0.0
                // pct is profit as a percent of SOL spent: pnlSol 0.5 over spentSol 2.0 gives 25;
                // with no spend or no pnlSol it is null.
                out += WalletLine(
                    t.mint, title = "$" + t.symbol, symbol = t.symbol,
                    icon = t.image.ifBlank { null }, chain = "solana",
                    amount = t.amount, usd = t.valueSol * solUsd,
                    pct = t.pnlSol?.let { (if (spent > 0) it.toDouble() / spent * 100 else null) },
                )
            }
            // other SPL tokens that are not already among the portfolio holdings.
            val known = pf?.holdings?.map { it.mint }?.toSet().orEmpty()
            // Mints already in the holdings are dropped so each token is listed once, with the
            // portfolio row kept.
            ext.filter { it.mint !in known }.forEach { e ->
                out += WalletLine(
                    e.mint, title = "$" + e.symbol, symbol = e.symbol,
                    icon = e.icon, chain = "solana",
                    amount = e.amount, usd = e.usd, pct = e.ch24h,
                )
            }
            // The id joins chain and token with a colon, keeping the same token on different
            // chains distinct; a missing usd counts as 0.
            evm?.holds?.forEach { h ->
                out += WalletLine(
                    "${h.chain}:${h.token}", title = "$" + h.symbol, symbol = h.symbol,
                    icon = null, chain = h.chain,
                    amount = h.bal, usd = h.usd ?: 0.0, pct = null, native = false,
                )
            }
            // Sorting uses usd only, and sortedByDescending is stable, so rows with equal value
            // keep the order they were added in.
            return out.sortedByDescending { it.usd }
        }
}
