/*
 * Bundles many small callbacks into one function object. The constructor fixes an opcode and two
 * captured values, state and action. invoke casts those values and its one argument to whatever
 * types that opcode's branch needs, then runs that branch. The branches cancel a posted runnable,
 * handle search and navigation input, build lazy-list content, toggle a trade sound, draw
 * confetti, merge token data into coin state and re-authorize a mobile wallet. Nothing is kept
 * between calls, so an opcode paired with captured values of the wrong types fails with a
 * ClassCastException at the casts.
 */
package app.wallet.handler

import C2.M_2
import C2.l_2
import W5.B_2
import W5.z
import android.content.Context
import app.audio.TradeSound
import app.auth.flows.WalletConnection
import app.auth.flows.WalletManager
import app.autolaunch.GameApi
import app.badges.BadgeItemLambda
import app.board.ProfileViewModel
import app.effects.ConfettiParticle
import app.icons.ClickLambda
import app.icons.ItemListLambda
import app.keys.KeyLambda
import app.market.movers.ItemKeyLambda
import app.market.movers.MoversState
import app.market2.AchState
import app.market2.BadgeCatalog
import app.market2.SemanticsTagger
import app.menu.BlockListItem
import app.menu.SettingsItemContent
import app.menu.SettingsSingletons
import app.sound.SoundPrefs
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.FollowViewModel
import app.trade2.MarketViewModel
import app.ui.ItemContentLambda
import app.ui.compose.AppScreens
import app.ui.market.LoadListCoroutine
import app.ui.market.TrendingScreens
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.Module.WalletConnectModule
import com.gartatra.sdk.android.UI.DynamicUIKt
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Message
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.TrendToken
import app.render.r_2
import kotlin.jvm.internal.Ref
import kotlin.math.exp
import org.sol4k.Base58
import x0.W_2
import x0.a0_2
import x0.b0_2

// Shared callback body; [opcode] selects which callback runs.
class DoneLogMessage(val state: Any?, val opcode: Int, val action: Any?) : (Any?) -> Any? {
    /**
     * Each branch returns either Unit or the result of the call it delegates to. Any opcode
     * outside 0 to 21 falls through to the wallet re-authorization branch.
     */
    override fun invoke(input: Any?): Any? {
        when (opcode) {
            0 -> {
                (state as AutoWallet).handler.removeCallbacks(action as Runnable)
                return Unit
            }

            1 -> {
                val route = input as String
                // The share URL combines the incoming route with a deep link parsed from the
                // captured object's c() value, and is then handed to M_2.m together with the state
                // object.
                val target = GameApi.buildShareUrl(route, AppScreens.parseCoinDeepLink((action as l_2).c()))
                M_2.m(state as M_2, target, null, 6)
                return Unit
            }

            2 -> {
                val s = input as String
                (state as W_2).value = s
                // The input string is stored in the captured holder before navigation, so the
                // holder already has the value when the explore route is requested.
                AppScreens.navigateTo(action as M_2, "explore")
                return Unit
            }

            3 -> {
                val m = input as Message
                // The result is whatever WalletConnectModule.j returns for this message, transport
                // and module.
                return WalletConnectModule.j(state as BroadcastMessageTransport, action as WalletConnectModule, m)
            }

            4 -> {
                return DynamicUIKt.d(state as DynamicSDK, action as W_2, input as r_2)
            }

            5 -> {
                val route = input as String
                (state as W_2).value = route
                (action as b0_2).h(20)
                return Unit
            }

            6 -> {
                (state as f6.c_2).f((action as f6.b_2).N)
                return Unit
            }

            7 -> {
                val qStr = input as String
                val viewModel = state as MarketViewModel
                viewModel.setQuery(qStr)
                // Only a trimmed query that matches TrendingScreens.addressRegex is treated as an
                // address; any other text stays as the view model's query.
                val t = qStr.trim()
                if (TrendingScreens.addressRegex.matches(t)) {
                    var queryText = qStr.trim()
                    // A 0x-prefixed address is lowercased and given a base: prefix, so a matched
                    // 0xAbC becomes base:0xabc; other matched addresses are passed on trimmed but
                    // otherwise unchanged.
                    if (queryText.startsWith("0x")) {
                        queryText = "base:" + queryText.lowercase()
                    }
                    // The query is cleared before the address reaches the captured callback, so
                    // the view model does not keep the address as its query.
                    viewModel.setQuery("")
                    (action as (Any?) -> Any?).invoke(queryText)
                }
                return Unit
            }

            8 -> {
                val page = input as Int
                // The requested page number and the captured object are wrapped in a
                // LoadListCoroutine, which is passed to B_2.u along with the state object.
                B_2.u(state as z, null, null, LoadListCoroutine(action as h0.e_2, page, null), 3)
                return Unit
            }

            9 -> {
                val post = input as String
                // The contract is read from the captured holder at call time, so the latest value
                // is saved; the cast throws if that value is null or not a String.
                val contract = (action as W_2).value as String
                Prefs.setWin(state as String, post, contract)
                return Unit
            }

            10 -> {
                val offsetX = (state as MoversState).offsetX
                // When the movers offset is NaN, the captured fallback g() is used; otherwise the
                // offset is truncated to an Int, so 12.7 becomes 12. The result is passed with 0
                // to E.e_2.k, and the packed value is wrapped by D1.h_2.
                val packed = E.e_2.k(if (offsetX.g().isNaN()) (action as b0_2).g() else offsetX.g().toInt(), 0)
                return D1.h_2(packed)
            }

            11 -> {
                val qb = input as Double
                // The amount is persisted before the row's key is passed to the captured callback.
                Prefs.setQb(qb)
                val conId = (action as MarketRow).key
                (state as (Any?) -> Any?).invoke(conId)
                return Unit
            }

            12 -> {
                val listScope = input as f0.f_2
                // Registers one lazy item per list element, with the key and content type derived
                // from the list, and content built from the list and the captured callback.
                val keySelector = KeyLambda(27)
                val list = state as List<*>
                val size = list.size
                val key = ItemKeyLambda(keySelector, 9, list)
                val contentType = ItemListLambda(4, list)
                val itemContent = ItemContentLambda(list, action as (Any?) -> Any?, 0)
                listScope.m(size, key, contentType, F0.b_2(-632812321, itemContent, true))
                return Unit
            }

            13 -> {
                val edit = input as String
                (state as ProfileViewModel).clearError()
                (action as (Any?) -> Any?).invoke(edit)
                return Unit
            }

            14 -> {
                val listScope = input as f0.f_2
                val header = ClickLambda(state as () -> Unit, 5)
                // The header item, wrapping the captured click action, is always added first.
                f0.f_2.l(listScope, null, F0.b_2(-714237465, header, true), 3)
                val blocked = action as W_2
                // An empty blocked list adds only the empty placeholder. Otherwise a section
                // header is added, followed by a single item built from the whole list holder.
                if ((blocked.value as List<*>).isEmpty()) {
                    f0.f_2.l(listScope, null, SettingsSingletons.emptyContent, 3)
                } else {
                    f0.f_2.l(listScope, null, SettingsSingletons.headerContent, 3)
                    val item = BlockListItem(blocked)
                    f0.f_2.l(listScope, null, F0.b_2(-1068545876, item, true), 3)
                }
                return Unit
            }

            15 -> {
                val enabled = input as Boolean
                // The toggle takes effect only when isReady accepts the captured holder; otherwise
                // the input is dropped.
                if (SettingsItemContent.isReady(action as W_2)) {
                    val context = state as Context
                    // Both the in-memory setting and the snd.tradefx key in mf_notify are updated,
                    // so the choice outlives the process; apply writes to disk asynchronously.
                    SoundPrefs.tradeFx.k(null, enabled)
                    context.getSharedPreferences("mf_notify", 0).edit().putBoolean("snd.tradefx", enabled)
                        .apply()
                    if (enabled) {
                        // The sound is previewed only when it is being enabled.
                        TradeSound.preview()
                    }
                }
                return Unit
            }

            16 -> {
                val qStr = input as String
                (state as FollowViewModel).resetState()
                (action as (Any?) -> Any?).invoke(qStr)
                return Unit
            }

            17 -> {
                val drawScope = input as S0.d_2
                for (particle in state as ArrayList<ConfettiParticle>) {
                    // Elapsed time for each particle; only values strictly between 0 and 3 are
                    // drawn, and the rest are skipped without any drawing.
                    val t = (action as a0_2).g() - particle.startTime
                    if (!(t <= 0.0f) && !(t >= 3.0f)) {
                        // Eased drift plus a falling term; each piece fades out over three seconds.
                        val drift = (1.0f - exp(-3.0f * t)) / 3.0f
                        // The position is the particle's start plus velocity times drift times
                        // 0.55, scaled by values read from the draw scope. For example, at t = 1
                        // the drift is (1 - e^-3)/3 ≈ 0.317, so the velocity contributes about
                        // 0.174 of its value.
                        val x = P0.f_2.d(drawScope.f()) * (particle.velocityX * drift * 0.55f + particle.startX)
                        val baseY = P0.f_2.b(drawScope.f()) * (particle.velocityY * drift * 0.55f + particle.startY)
                        // The fall term is 0.175·t² of the same scale, which gives 0.7 at t = 2,
                        // so pieces accelerate downward.
                        val y = P0.f_2.b(drawScope.f()) * (0.35f * t * t) * 0.5f + baseY
                        // Alpha falls linearly, reaching 0.5 at t = 1.5; coerceIn keeps it between
                        // 0 and 1.
                        val alpha = (1.0f - t / 3.0f).coerceIn(0.0f, 1.0f)
                        val size = drawScope.d() * particle.size
                        // Rotation is spin multiplied by elapsed time, treated as radians and
                        // converted to degrees.
                        val degrees = Math.toDegrees((particle.spin * t).toDouble()).toFloat()
                        val pivot = O3.a_2.b(x, y)
                        val drawContext = drawScope.E()
                        // The value saved here is restored in finally even if drawing throws, so
                        // each particle starts from the same draw context as the last.
                        val savedSize = drawContext.A()
                        drawContext.r().k()
                        try {
                            (drawContext.N as B.M_2).N(degrees, pivot)
                            val isRect = particle.isRect
                            val color = particle.color
                            if (isRect) {
                                val fadedColor = Q0.v_2.c(alpha, color)
                                val half = size / 2
                                // Rectangles are offset half the size to the left and a quarter of
                                // it upward from (x, y), with size and half passed as their
                                // extent. Other particles draw a circle of radius size / 2.5
                                // centred on (x, y).
                                S0.d_2.x0(drawScope, fadedColor, O3.a_2.b(x - half, y - size / 4), a.a_2.n(size, half), 0.0f, 120)
                            } else {
                                S0.d_2.r0(drawScope, Q0.v_2.c(alpha, color), size / 2.5f, O3.a_2.b(x, y), null, 120)
                            }
                        } finally {
                            B.t_2.w(drawContext, savedSize)
                        }
                    }
                }
                return Unit
            }

            18 -> {
                val listScope = input as f0.f_2
                val badges = BadgeCatalog.all
                val keySelector = SemanticsTagger(19)
                val size = badges.size
                val key = ItemKeyLambda(keySelector, 22, badges)
                val contentType = ItemListLambda(9, badges)
                val content = BadgeItemLambda(badges, state as AchState, action as W_2)
                // Uses the same lazy-list pattern as opcode 12, but over every entry of
                // BadgeCatalog.all, with content built from the captured AchState and holder.
                listScope.m(size, key, contentType, F0.b_2(-632812321, content, true))
                return Unit
            }

            19 -> {
                val coin = input as CoinState
                val token = state as TrendToken
                val image = coin.image ?: token.icon
                val supply = token.supply
                // A supply of zero or less falls back to 1.0E9, so 0.0 becomes one billion.
                val totalSupply = if (supply > 0.0) supply else 1.0E9
                // The coin's live price is used only once the view model has a price update time
                // above zero; until then the token's price is used.
                val usdPrice = if ((action as CoinViewModel).priceUpdatedAt > 0L) coin.usdPrice else token.usdPrice
                // A missing 24h volume becomes 0.0.
                val vol24h = token.vol24h ?: 0.0
                // Returns a copy of the coin with the chain set to Sol. Its name, symbol, image,
                // creation time, supply, price, 1h and 24h change, volume and liquidity come from
                // the token and the values chosen above.
                return CoinState.`copy$default`(
                    coin, null, ChainType.Sol, token.name, token.symbol, image, null, null, null, null, token.createdAt,
                    null, null, null, null, totalSupply, usdPrice, token.ch24h, token.ch1h, vol24h, token.liquidity, null, null, null, false,
                    null, null, null, null, null, null, false, false, false, 0.0, null, 0.0, null, null,
                    0.0, 0.0, false, null, null, null, null, false, null, null, null, false, 0L, 0, 0, 0L,
                    null, null, 0, null, false, null, null, false, -1032735, 1073741823
                )
            }

            20 -> {
                val item = input as CoinState
                val ref: String? = item.description
                // A null or blank description, such as "  ", is replaced by the captured string.
                val descToUse: String = if (ref != null && !ref.isBlank()) ref else state as String
                // Returns a copy of the item carrying the chosen description and the captured
                // list.
                return CoinState.`copy$default`(
                    item, null, null, null, null, null, null, null, null, null, null, descToUse, null, null,
                    null, 0.0, 0.0, null, null, 0.0, null, null, null, null, false, null, null, null, null,
                    null, null, false, false, false, 0.0, null, 0.0, null, null, 0.0, 0.0, false, null,
                    null, null, action as List<*>, false, null, null, null, false, 0L, 0, 0, 0L, null, null, 0,
                    null, false, null, null, false, -1025, 1073737727
                )
            }

            21 -> {
                val item = input as CoinState
                // The token is read through the Ref, so the element current at invocation time is
                // used rather than the one present when the callback was built.
                val tokenRef = state as Ref.ObjectRef<TrendToken>
                val name = tokenRef.element.name
                val symbol = tokenRef.element.symbol
                val iconUrl = tokenRef.element.icon
                val token = tokenRef.element
                val supply = token.supply
                val totalSupply = if (supply > 0.0) supply else 1.0E9
                val usdPrice = if ((action as CoinViewModel).priceUpdatedAt > 0L) item.usdPrice else tokenRef.element.usdPrice
                val ch24h = tokenRef.element.ch24h
                val ch1h = tokenRef.element.ch1h
                val vol24h = tokenRef.element.vol24h ?: 0.0
                val liquidity = tokenRef.element.liquidity
                val holders = tokenRef.element.holders
                val verified = tokenRef.element.verified
                val createdAt = tokenRef.element.createdAt
                val devWallet = tokenRef.element.dev
                // Works like opcode 19, but also copies holders, the verified flag and the token
                // itself, and keeps the coin's existing dev value when the token has none.
                return CoinState.`copy$default`(
                    item, null, ChainType.Sol, name, symbol, iconUrl, null, null, devWallet ?: item.dev, null,
                    createdAt, null, null, null, null, totalSupply, usdPrice, ch24h, ch1h, vol24h, liquidity, null, holders,
                    null, verified, null, token, null, null, null, null, false, false, false, 0.0, null,
                    0.0, null, null, 0.0, 0.0, false, null, null, null, null, false, null, null, null,
                    false, 0L, 0, 0, 0L, null, null, 0, null, false, null, null, false, -45073055,
                    1073741823
                )
            }

            else -> {
                val auth: WalletConnection = state as WalletConnection
                val token = auth.authToken
                val adapter: MobileWalletAdapterClient = input as MobileWalletAdapterClient
                // Retry without the stored token if authorizing with it fails.
                val aResult = runCatching { WalletManager.authorize(adapter, token) }
                val authResultObj = (if (aResult.exceptionOrNull() != null) {
                    WalletManager.authorize(adapter, null)
                } else {
                    aResult.getOrNull()
                }) as MobileWalletAdapterClient.AuthorizationResult
                val publicKey: ByteArray = authResultObj.publicKey
                val encodedKey = Base58.encode(publicKey)
                val nodeAddress = auth.address
                // The Base58 form of the returned public key must equal the stored address.
                // Otherwise check throws IllegalStateException with this message, and nothing is
                // saved.
                check(encodedKey == nodeAddress) {
                    "The wallet switched to another account. Reconnect it from the login screen."
                }
                // The connection is saved only when the token has changed; the new
                // WalletConnection keeps every other stored field as it was.
                if (authResultObj.authToken != token) {
                    val authToken = authResultObj.authToken
                    val result = WalletConnection(
                        auth.key,
                        auth.name,
                        auth.pkg,
                        nodeAddress,
                        authToken,
                        auth.walletUriBase
                    )
                    WalletManager.saveConnection(result)
                }
                // After authorization succeeds, the captured continuation receives the same
                // adapter, and its result is returned.
                return (action as (Any?) -> Any?).invoke(adapter)
            }
        }
    }
}
