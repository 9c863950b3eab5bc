/*
 * Runs one of several unrelated behaviours from a single function object. The integer kind picks a
 * branch of invoke, and the four untyped slots, first to fourth, hold whatever that branch casts
 * them to. The branches forward request-channel messages, build a market row list, clean a typed
 * amount and register a camera permission observer. Others draw an animated ring with trail and
 * sparkles, assemble the games home list, and turn stored comments into chat messages on a coin
 * state. The secondary constructors fix slot order and kind for two branches, so slot positions
 * must match the casts in invoke, or a ClassCastException follows at call time.
 */
package com.gartatra.sdk.android.core

import B.M_2
import F0.b_2
import O3.a_2
import P0.c_2
import Q0.V_2
import S0.d_2
import S0.g_2
import Y.F_2
import Z2.m_2
import app.autolaunch.GameApi
import app.autolaunch.GameInfo
import autolaunch.GamesState
import app.ui.compose.HomeSections
import contenttypes.GameContentType
import effects.DisposeEffectLambda
import app.factory.f_2
import `fun`.beldara.app.data.Comment
import `fun`.beldara.app.data.FunName
import gamelist.GameListItem
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import keys.IndexedKeyLambda
import app.market.movers.ItemKeyLambda
import app.market.movers.MarketRowItem
import radar.GameKey
import radar.RadarEffects
import rowkeys.RowKeyLambda
import app.trade2.ChatMsg
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.ui.IndexLookup
import app.wallet.CameraPermissionObserver
import x0.W_2

class DispatchLambda(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Stores onItemAction in second and onItemClick in third, the reverse of the parameter order;
     * branch 2 reads them back crosswise, so MarketRowItem still receives click before action.
     */
    constructor(rows: List<*>, onItemClick: (Any?) -> Any?, onItemAction: (Any?) -> Any?, selectedRow: W_2) : this(
        rows,
        onItemAction,
        onItemClick,
        selectedRow,
        2
    )

    /**
     * Maps wallet, comments, coin and holders to first to fourth and selects kind 7, which invoke
     * handles in its else branch, since only kinds 0 to 6 have their own cases.
     */
    constructor(comments: List<*>, viewModel: CoinViewModel, wallet: String, coin: CoinState, holders: Set<*>) : this(
        wallet,
        comments,
        coin,
        holders,
        7
    )

    /**
     * p1 is the per-call argument: a Message for kinds 0 and 1, a scope for 2, 5 and 6, the typed
     * text for 3, and a CoinState for the else branch; kind 4 ignores it.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // Both request-channel kinds forward the slots and the incoming Message to
            // RequestChannel; kind 0 passes a suspending handler that yields a Message, kind 1 one
            // that returns Unit.
            0 -> RequestChannel.handleLambda(this.first as String, this.second as RequestChannel, this.third as (List<JsonElement>) -> Any?, this.fourth as suspend (Any?, Message) -> Message, p1 as Message)
            1 -> RequestChannel.handleEmitLambda(this.first as String, this.second as RequestChannel, this.third as (List<JsonElement>) -> Any?, this.fourth as (Any?, Message) -> Unit, p1 as Message)
            2 -> {
                val scope = p1 as f_2
                val rowKey = RowKeyLambda(12)
                val rows = this.first as List<*>
                val size = rows.size
                // The key and content-type helpers get the same rows list as MarketRowItem, so an
                // index points at the same row in all three.
                val key = IndexedKeyLambda(rowKey, 29, rows)
                val contentType = IndexLookup(2, rows)
                val selectedRow = this.fourth as W_2
                val onItemClick = this.third as (Any?) -> Any?
                val onItemAction = this.second as (Any?) -> Any?
                val content = MarketRowItem(rows, onItemClick, onItemAction, selectedRow)
                scope.m(size, key, contentType, b_2(-632812321, content, true))
                Unit
            }
            3 -> {
                val input = p1 as String
                // Commas become dots before filtering, so only digits and dots remain and "1,5 kg"
                // ends up as "1.5".
                val normalized = input.replace(',', '.')
                val builder = StringBuilder()
                for (ch in normalized) {
                    if (Character.isDigit(ch) || ch == '.') {
                        builder.append(ch)
                    }
                }
                val amount = builder.toString()
                // Dots are counted on the filtered text: "1.2.3" has two and is rejected, leaving
                // all four holders unchanged, while "1.50" is stored in first and second to fourth
                // are set to null.
                var dots = 0
                for (ch in amount) {
                    if (ch == '.') {
                        dots++
                    }
                }
                // accept at most one decimal point and 14 characters
                if (dots <= 1 && amount.length <= 14) {
                    (this.first as W_2).value = amount
                    (this.second as W_2).value = null
                    (this.third as W_2).value = null
                    (this.fourth as W_2).value = null
                }
                Unit
            }
            4 -> {
                // Builds the observer from the context and the holders in third and fourth,
                // registers it through owner.i().a, and returns a DisposeEffectLambda holding that
                // same owner and observer.
                val observer = CameraPermissionObserver(this.second as android.content.Context, this.third as W_2, this.fourth as W_2)
                val owner = this.first as androidx.lifecycle.v_2
                owner.i().a(observer)
                DisposeEffectLambda(owner, 12, observer)
            }
            5 -> {
                val scope = p1 as d_2
                // The radius is 0.86 of half the value P0.f_2.c gives for scope.f(); if that value
                // is 200, the radius is 86. colors must hold at least three entries, since indices
                // 0 to 2 are read.
                val radius = P0.f_2.c(scope.f()) / 2.0f * 0.86f
                val center = scope.U()
                val colors = this.first as ArrayList<*>
                val ringColor = (colors[1] as Q0.v_2).a
                // The ring alpha is pulse*0.25+0.35, so a pulse of 0 gives 0.35 and 1 gives 0.6;
                // the ring is drawn 6 units outside the radius.
                val pulse = this.third as F_2
                // pulsing outer ring
                d_2.r0(scope, Q0.v_2.c((pulse.P.value as Number).toFloat() * 0.25f + 0.35f, ringColor), radius + 6.0f, center,
                    g_2(14.0f, 0.0f, 0, 0, 30), 104)
                val rotation = this.fourth as F_2
                val degrees = (rotation.P.value as Number).toFloat()
                val pivot = scope.U()
                val drawContext: m_2 = scope.E()
                // The call on drawContext.r().k() is paired with B.t_2.w(drawContext,
                // previousSize) in finally, so the second call runs even if drawing the gradient
                // throws.
                val previousSize = drawContext.A()
                drawContext.r().k()
                try {
                    // rotated gradient ring
                    (drawContext.N as M_2).N(degrees, pivot)
                    // The list starts and ends with colors[0]; the stroke width is 7% of the value
                    // that sizes the radius, for example 14 for 200.
                    val gradientColors = listOf(colors[0] as Q0.v_2, colors[1] as Q0.v_2, colors[2] as Q0.v_2, colors[0] as Q0.v_2)
                    val gradient = V_2(gradientColors, center)
                    val strokeWidth = P0.f_2.c(scope.f()) * 0.07f
                    d_2.z(scope, gradient, radius, center, g_2(strokeWidth, 0.0f, 0, 0, 30), 104)
                } finally {
                    B.t_2.w(drawContext, previousSize)
                }
                val effects = this.second as RadarEffects
                if (effects.showTrail) {
                    // head dot orbiting the ring, followed by fading tail dots
                    val angle = Math.toRadians((rotation.P.value as Number).toFloat().toDouble() * 2)
                    // The head angle is twice the rotation value taken as degrees, so rotation 45
                    // puts it at 90 degrees; x and y are cos and sin times the ring radius added
                    // to the center.
                    val headColor = (colors[2] as Q0.v_2).a
                    val centerX = c_2.d(center)
                    val orbit = radius.toDouble()
                    d_2.r0(scope, headColor, 7.0f,
                        a_2.b(centerX + (Math.cos(angle) * orbit).toFloat(),
                            c_2.e(center) + (Math.sin(angle) * orbit).toFloat()), null, 120)
                    // Five tail dots trail the head by 0.12 radians each; dot i has alpha 0.5/i
                    // and size 6-i, so the first is 0.5 and 5, the fifth 0.1 and 1.
                    for (i in 1 until 6) {
                        val tailAngle = angle - i * 0.12
                        val tailColor = (colors[2] as Q0.v_2).a
                        val step = i.toFloat()
                        d_2.r0(scope, Q0.v_2.c(0.5f / step, tailColor), 6.0f - step,
                            a_2.b(c_2.d(center) + (Math.cos(tailAngle) * orbit).toFloat(),
                                c_2.e(center) + (Math.sin(tailAngle) * orbit).toFloat()), null, 120)
                    }
                }
                if (effects.showSparkles) {
                    // six sparkles around the ring with staggered alpha
                    for (i in 0 until 6) {
                        // Sparkles sit 60 degrees apart, turned by a third of the rotation value,
                        // 14 units outside the ring.
                        val angle = Math.toRadians(i * 60.0 + (rotation.P.value as Number).toFloat() / 3)
                        // Alpha wraps with % 1: for i 5 and pulse 0.2, 0.85+0.2 gives 0.05. For
                        // non-negative pulse, the size alpha*2+3.5 stays from 3.5 up to below 5.5.
                        val alpha = (i * 0.17f + (pulse.P.value as Number).toFloat()) % 1.0f
                        val sparkleColor = Q0.v_2.c(alpha, Q0.v_2.c)
                        val centerX = c_2.d(center)
                        val distance = (radius + 14.0f).toDouble()
                        d_2.r0(scope, sparkleColor, alpha * 2.0f + 3.5f,
                            a_2.b(centerX + (Math.cos(angle) * distance).toFloat(),
                                c_2.e(center) + (Math.sin(angle) * distance).toFloat()), null, 120)
                    }
                }
                Unit
            }
            6 -> {
                val scope = p1 as f_2
                val onBack = this.first as K5.a_2
                val gamesState = this.second as GamesState
                // The order of additions to scope is fixed: HomeSections tagged 16, then 17, then
                // the game list, then 18 with the footer state.
                f_2.l(scope, null, b_2(-1514584343, HomeSections(onBack, 16, gamesState), true), 3)
                val onGameSelected = this.third as (Any?) -> Any?
                f_2.l(scope, null, b_2(-1298721774, HomeSections(gamesState, 17, onGameSelected), true), 3)
                val games = ArrayList<Any?>()
                // Builds a fresh list from GameApi.games without the entry whose id is
                // "hodl-defense"; each element is cast to GameInfo, so any other type throws.
                for (game in GameApi.games) {
                    if ((game as GameInfo).id != "hodl-defense") {
                        games.add(game)
                    }
                }
                val gameKey = GameKey(27)
                val size = games.size
                // The key and content-type helpers get the filtered list, so the item count and
                // indexes match what GameListItem shows.
                val key = ItemKeyLambda(gameKey, 25, games)
                val contentType = GameContentType(7, games)
                val content = GameListItem(games, onGameSelected, 3)
                scope.m(size, key, contentType, b_2(-632812321, content, true))
                val footerState = this.fourth as W_2
                f_2.l(scope, null, b_2(387178161, HomeSections(gamesState, 18, footerState), true), 3)
                Unit
            }
            else -> {
                val coin = p1 as CoinState
                // Only the first 80 comments, in list order, are converted.
                val recent = (this.second as List<Comment>).take(80)
                val items = recent.map { comment ->
                    val handle = comment.handle
                    // The author is "@" plus the handle when one is set, otherwise the name
                    // FunName.of gives for the wallet.
                    val author = handle?.let { "@".plus(it) } ?: FunName.of(comment.wallet)
                    val text = comment.text
                    // runCatching turns an unparseable or missing timestamp into 0 instead of
                    // failing the whole conversion.
                    val createdAt = runCatching { Instant.parse(comment.createdAt).epochSecond }.getOrDefault(0L)
                    val wallet = comment.wallet
                    // The badge checks run in order, so the viewer's own wallet gets "You" even
                    // when it is also the creator. The creator check uses the coin from
                    // construction, not p1.
                    val badge = if (comment.wallet == this.first as String) {
                        "You"
                    } else if (comment.wallet == (this.third as CoinState).creatorWallet) {
                        "Dev"
                    } else {
                        val holderWallet = comment.wallet
                        if ((this.fourth as Set<*>).contains(holderWallet)) "Holder" else null
                    }
                    val id = comment.id
                    ChatMsg(author, text, wallet, badge, id, createdAt)
                }
                // Returns a copy of the incoming state with the mapped messages and loading
                // cleared; every other field is kept from p1.
                coin.copy(comments = items, commentsLoading = false)
            }
        }
    }

}
