/*
 * Holds an immutable snapshot of one token screen: identity, market figures, candles, trades,
 * holders, chat, the user's position and UI flags. Each change produces a new instance through
 * copy, and withToken merges a looked-up token into it. The getters derive market cap,
 * native-denominated price, gas reserve and fee factor from the stored fields on every read.
 * Fields from tradeStatus onward have defaults, so a caller passing the leading positional list
 * can leave them out.
 */
package app.trade2

import `fun`.beldara.app.data.DexStats
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.Risk
import `fun`.beldara.app.data.Safety
import `fun`.beldara.app.data.HolderRow
import `fun`.beldara.app.data.LiveTrade
import `fun`.beldara.app.data.TrendToken
import app.market.Candle

/**
 * In withToken, a token value replaces the current one only when it is present and usable: a
 * non-empty name or symbol, a non-null icon or change, or a positive price, liquidity or holder
 * count. Otherwise the current value is kept. The verified flag is always taken from the token.
 * Supply is recomputed as mcap / usdPrice only when both are positive. For example, mcap 1,000,000
 * at price 0.5 gives supply 2,000,000.
 */
data class CoinState(
    val evmQ: EvmQuote?,
    val kind: ChainType,
    val name: String,
    val symbol: String,
    val image: String?,
    val chain: String,
    val address: String?,
    val creator: String?,
    val handle: String?,
    val createdAt: String?,
    val description: String?, val twitter: String?, val telegram: String?, val website: String?,
    val supply: Double,
    val priceUsd: Double,
    val ch24h: Double?,
    val ch1h: Double?,
    val vol24h: Double,
    val liquidity: Double?, val traders: Int?, val holdersN: Int?, val txns24h: Int?,
    val verified: Boolean, val safety: Safety?,
    val token: TrendToken?,
    val candles: List<Candle>,
    val trades: List<TradeRow>?,
    val holders: List<HolderRow>,
    val chat: List<ChatMsg>?,
    val chatErr: Boolean, val tradesErr: Boolean, val holdersDone: Boolean,
    val nativeUsd: Double,
    // позиция
    val nativeBal: Double?,
    val tokens: Double, val avgNative: Double?, val spentNative: Double?, val soldNative: Double,
    val progress: Double, val devSold: Boolean, val curve: Pair<Double, Double>?,
    val risk: Risk?, val links: List<Any?>, val socials: List<Any?>,
    val posting: Boolean, val stage: BuildInfo, val err: String?, val toast: Pair<String, Boolean>?,
    val notFound: Boolean, val lastTick: Long, val stream: Int, val streamSources: Int, val lastStreamTrade: Long,
    val engine: String?, val lastSig: String?, val failTick: Int, val timings: Map<String, Any?>, val doneBuy: Boolean,
    val mfEvm: EvmLaunch.Coin?,
    val mfEvmState: EvmLaunch.State?,
    val claiming: Boolean,
    // Set by the view model's loaders; not part of the positional list above.
    val tradeStatus: TradeStatus = TradeStatus.Idle,
    val holdersError: Boolean = false, val walletHolds: Boolean = false, val newHolders: Int = 0,
    val pools: List<String> = emptyList(), val pairs: List<String> = emptyList(), val noPool: Boolean = false,
    val retrying: Boolean = false, val marketLoaded: Boolean = false,
    val newTrades: List<LiveTrade> = emptyList(),
    val amountText: String = "", val buySide: Boolean = true,
    val bubbleLinks: List<Pair<String, String>> = emptyList(),
    val tradesUpdatedAt: Long = 0L, val tradesStatus: Int = 0, val chartUpdatedAt: Long = 0L,
    val dexStats: DexStats? = null,
    // Written by the merged reducers (StateReducer, WalletStateUpdater, SemanticsTagSetter).
    val sheetOpen: Boolean = false, val needsRefresh: Boolean = false, val busy: Boolean = false, val pendingRequest: Any? = null,
    val tx: String? = null, val txFee: Double = 0.0, val txError: String? = null, val loading: Boolean = false, val completed: Boolean = false,
    val allPools: List<String>? = null, val page: Int = 0, val showChainMenu: Boolean = false, val submitted: Boolean = false, val showDialog: Boolean = false,
) {
    /** Name, symbol, icon, creator and market figures of a looked-up token. */
    fun withToken(t: TrendToken): CoinState = copy(
        token = t, name = t.name.ifEmpty { name }, symbol = t.symbol.ifEmpty { symbol }, image = t.icon ?: image,
        priceUsd = if (t.usdPrice > 0.0) t.usdPrice else priceUsd,
        supply = if (t.usdPrice > 0.0 && t.mcap > 0.0) t.mcap / t.usdPrice else supply,
        ch24h = t.ch24h ?: ch24h, ch1h = t.ch1h ?: ch1h, vol24h = t.vol24h ?: vol24h,
        liquidity = t.liquidity.takeIf { it > 0.0 } ?: liquidity, holdersN = t.holders.takeIf { it > 0 } ?: holdersN,
        verified = t.verified, createdAt = t.createdAt ?: createdAt, creator = t.dev ?: creator,
    )

    // 1.5 при загруженной монете mfEvm или движке "dbc" у Mf, 1.25 для прочих Mf, иначе 0.5
    val feeFactor get(): Double = if (mfEvm != null) 1.5 else if (kind == ChainType.Mf) (if (engine == "dbc") 1.5 else 1.25) else 0.5
    // This is recomputed from price and supply on each read. After withToken derives supply, it
    // reproduces the token's mcap: 0.5 * 2,000,000 = 1,000,000. It is 0.0 whenever either factor
    // is zero.
    val marketCap get(): Double = priceUsd * supply
    // The positive check on nativeUsd avoids dividing by zero and yields 0.0 while the native
    // price is unknown. For example, priceUsd 0.5 with nativeUsd 2000 gives 0.00025.
    val priceInNative get(): Double = if (nativeUsd > 0) priceUsd / nativeUsd else 0.0
    // For Evm coins, the reserve is looked up by the chain string in EvmChains.GAS_RESERVE. Chains
    // missing from that map fall back to 0.0005. Every other kind gets a flat 0.003.
    val gasReserve get(): Double = if (kind == ChainType.Evm) EvmChains.GAS_RESERVE[chain] ?: 0.0005 else 0.003
}
