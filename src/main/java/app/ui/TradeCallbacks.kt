/*
 * A single callback class that switches on an integer kind to do one of six jobs: send a chat
 * report, route Coil image load states to three optional handlers, toggle a notification sound,
 * build a coin state from a trend token, fold live trades into a coin state, or turn a trade error
 * into a message for the user. The constructor slots owner, extra and state hold different types
 * for each kind and are cast inside each branch, so a caller must fill them the way the chosen
 * branch expects or a ClassCastException follows. Branches that only cause effects return Unit,
 * and the others return a changed CoinState copy.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.LiveTrade
import `fun`.beldara.app.data.TrendToken
import app.trade2.ChainType
import app.trade2.ChatMsg
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.BuildInfo
import app.trade2.TradeRow
import app.trade2.sendReport
import coil.compose.AsyncImagePainter.State.Error as ErrorState
import coil.compose.AsyncImagePainter.State.Empty as IdleState
import coil.compose.AsyncImagePainter.State as ImageState
import coil.compose.AsyncImagePainter.State.Loading as LoadingState
import coil.compose.AsyncImagePainter.State.Success as SuccessState
import app.market.CandleUtils
import app.notify.NotificationKind as NotifyKind
import app.notify.NotificationChannels as NotifySounds
import kotlinx.coroutines.launch

/** Shared callback whose behaviour is selected by [kind]. */
class TradeCallbacks(
    val owner: Any?,
    val extra: Any?,
    val state: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val txt = arg as String
                (state as MutableState<String?>).value = null
                val g = owner as CoinViewModel
                val m = extra as ChatMsg
                // The send runs in the view model's scope, so its lifetime follows the view model
                // and not the caller.
                g.viewModelScope.launch { g.sendReport(m, txt) }
                return Unit
            }

            1 -> {
                // Loading goes to owner, Success to extra and Error to state; each handler may be
                // null and is then skipped, and the Empty state does nothing.
                when (val s = arg as ImageState) {
                    is LoadingState -> (owner as ((Any?) -> Any?)?)?.invoke(s)
                    is SuccessState -> (extra as ((Any?) -> Any?)?)?.invoke(s)
                    is ErrorState -> (state as ((Any?) -> Any?)?)?.invoke(s)
                    IdleState -> {}
                }
                return Unit
            }

            2 -> {
                val on = arg as Boolean
                // The toggle only takes effect while the gating state is true; otherwise the call
                // changes nothing and stores nothing.
                if ((state as MutableState<Boolean>).value) {
                    val sounds = owner as Context
                    val type = extra as NotifyKind
                    // Adding the pair to the map replaces any earlier entry for the same kind, so
                    // the flow keeps one flag per kind.
                    NotifySounds.statusFlow.value = NotifySounds.statusFlow.value + (type to on)
                    // The flag is stored under a key made of snd. and the kind's name; apply
                    // writes it without blocking the caller.
                    sounds.getSharedPreferences("mf_notify", 0).edit().putBoolean("snd." + type.name, on).apply()
                    if (on) NotifySounds.notify(sounds, type)
                }
                return Unit
            }

            3 -> {
                val t = owner as TrendToken
                // A supply of zero or below becomes 1.0 and a missing 24h volume becomes 0.0; the
                // chain type is always Evm.
                return (arg as CoinState).copy(
                    kind = ChainType.Evm,
                    name = t.name,
                    symbol = t.symbol,
                    image = t.icon,
                    chain = extra as String,
                    address = state as String,
                    supply = (t.supply.takeIf { it > 0 }?.toDouble() ?: 1.0),
                    priceUsd = t.usdPrice,
                    ch24h = t.ch24h,
                    ch1h = t.ch1h,
                    vol24h = t.vol24h?.toDouble() ?: 0.0,
                    liquidity = t.liquidity,
                    safety = t.safety,
                    createdAt = t.createdAt,
                    token = t,
                )
            }

            4 -> {
                val c = arg as CoinState
                val now = System.currentTimeMillis()
                val g = owner as CoinViewModel
                val gap = now - g.lastRefresh
                val trades = extra as List<LiveTrade>
                var bars = c.candles
                var px = c.priceUsd
                // Live ticks update the candles at most every 1.5 s
                if (gap > 1500L) {
                    // Trades are applied in list order, so the last trade with a positive USD
                    // price sets px, and trades priced at zero or below are skipped.
                    for (tr in trades) {
                        if (tr.pxUsd > 0.0) {
                            px = tr.pxUsd
                            // The candle time is never earlier than the last bar's time: a trade
                            // at 1000 after a bar at 1200 is added at 1200, so bars never go back
                            // in time.
                            bars = CandleUtils.updateCandles(bars, px, g.tfSeconds(), maxOf(tr.t, bars.lastOrNull()?.time ?: 0L), tr.usd)
                        }
                    }
                }
                // The stream is marked active whenever any trade arrived, even when the gap check
                // skipped the candle update.
                val lastTs = if (trades.isNotEmpty()) System.currentTimeMillis() else c.lastStreamTrade
                val incoming = c.trades ?: emptyList()
                // Trades with neither SOL nor USD value are dropped, and a side equal to buy
                // becomes isBuy.
                val rows = (state as List<LiveTrade>)
                    .asSequence()
                    .filter { it.sol > 0.0 || it.usd > 0.0 }
                    .map { TradeRow(it.sig, it.trader, it.side == "buy", it.usd, it.tok, it.sol, it.t) }
                    .toList()
                // Existing trades come first, so distinctBy keeps the existing row when a
                // signature repeats; the result is newest first and capped at 300 rows.
                val merged = incoming.plus(rows).distinctBy { it.sig }.sortedByDescending { it.time }.take(300)
                return c.copy(priceUsd = px, candles = bars, trades = merged, lastStreamTrade = lastTs)
            }

            else -> {
                val c = arg as CoinState
                val m: String
                // The first matching pattern picks the text. For example, a short "User denied"
                // hits the first rule, while a message of 80 or more characters skips that rule
                // and goes on to the later checks or to its first 160 characters. A null message
                // gives the generic text.
                m = (extra as Throwable).message?.let { msg ->
                    when {
                        Regex("reject|cancel|denied|user", RegexOption.IGNORE_CASE).containsMatchIn(msg) && msg.length < 80 -> "You cancelled the signature. Nothing was charged."
                        Regex("blockhash|expired", RegexOption.IGNORE_CASE).containsMatchIn(msg) -> "The quote expired before it was sent. Try again — nothing was charged."
                        // The word boundary lets 0x1 match only as a whole token, so a message
                        // containing 0x1771 does not match here and reaches the next rule.
                        Regex("insufficient|0x1\\b", RegexOption.IGNORE_CASE).containsMatchIn(msg) -> "Not enough SOL for this trade plus network fees. Nothing was charged."
                        Regex("failed on-chain|slippage|0x1771", RegexOption.IGNORE_CASE).containsMatchIn(msg) -> "The price moved too much and the trade failed on-chain. Only the network fee was spent."
                        else -> msg.take(160)
                    }
                } ?: "Trade failed. Nothing was charged."
                // The stage goes back to Idle and failTick goes up, so each failure gives an
                // unequal state even when the message repeats.
                return c.copy(
                    stage = BuildInfo.Idle,
                    err = m,
                    failTick = c.failTick + 1,
                    timings = state as LinkedHashMap<String, Any?>,
                )
            }
        }
    }
}
