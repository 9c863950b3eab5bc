/*
 * Reducer that copies one market row's identity, price, changes, volume, liquidity and holders
 * into a coin state, together with the given candles and kind.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow

class MarketRowUpdate(
    val row: MarketRow,
    val withChain: Boolean,
    val state: CoinViewModel,
    val extra: ChainType,
    val candles: List<Candle>,
) : (CoinState) -> CoinState {
    override fun invoke(it: CoinState): CoinState {
        val name = row.name
        val symbol = row.symbol
        val icon = row.icon
        val chain = row.chain
        // Address is filled only when withChain is true; otherwise it is cleared to null.
        val address = if (withChain) T5.m_2.C1(state.mint, ":") else null
        val priceUsd = row.priceUsd
        // Supply is derived as mcap divided by price; for example, 1,000,000 / 0.5 gives
        // 2,000,000. If either value is zero or below, the previous supply is kept.
        val supply = if (row.priceUsd > 0.0 && row.mcap > 0.0) row.mcap / row.priceUsd else it.supply
        val ch24h = row.ch24h
        val ch1h = row.ch1h
        val vol24h = row.vol24h
        // A missing vol24h or progress becomes 0.0 rather than null.
        val volume = vol24h?.toDouble() ?: 0.0
        val liquidity = row.liquidity
        val holders = row.holders
        val progress = row.progress?.toDouble() ?: 0.0
        return it.copy(
            kind = extra,
            name = name,
            symbol = symbol,
            image = icon,
            chain = chain,
            address = address,
            supply = supply,
            price = priceUsd,
            ch24h = ch24h,
            ch1h = ch1h,
            vol24h = volume,
            liquidity = liquidity,
            holders = holders,
            candles = candles,
            progress = progress,
        )
    }
}
