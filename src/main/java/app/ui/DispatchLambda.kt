/*
 * Many one-argument bodies sit behind one invoke, and kind selects the branch. Each branch casts
 * both the argument and the captured state to the types it expects, so a mismatched pair fails
 * with ClassCastException. The branches set test tags, alpha or a shimmer, build or format serial
 * descriptors, update view models and then launch loaders, or return an edited CoinState copy. The
 * last two branches render collection elements and map entries as text.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import app.autolaunch.GameApi
import app.autolaunch.GameCoin
import app.auth.flows.AuthStore
import app.board.JsonBuilder
import app.board.JsonNode
import app.board.BoardViewModel as MarketViewModel
import app.board.ProfileViewModel
import app.board.SocialListLoader
import app.market2.Frame
import app.theme.NeonTheme
import app.trade2.CoinState
import app.trade2.EvmQuote
import app.trade2.FollowViewModel
import app.trade2.MarketViewModel as TradeMarketViewModel
import app.trade2.SocialListLoader as TradeSocialListLoader
import app.ui.core.ExecutorDisposable
import app.ui.core.ProgressHolder
import app.ui.core.RetryState
import app.ui.core.SoundKind
import `fun`.beldara.app.data.ExtInfo
import `fun`.beldara.app.data.Risk
import `fun`.beldara.app.data.TrendToken
import java.io.IOException
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** Merged single-argument lambda bodies; [kind] selects the body, [state] is its captured value. */
class DispatchLambda(val kind: Int, val state: Any?) : Function1<Any?, Any?> {
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val message = p1 as String; GameApi.emitWallet(GameApi.buildShareUrl(message, state as GameCoin)); Unit }
        1 -> { val id = p1 as String; (state as TradeMarketViewModel).setChain(id); Unit }
        // Describes a polymorphic value as a type string plus a contextual value element whose
        // serial name embeds the base class's simple name.
        2 -> { val s = p1 as ClassSerialDescriptorBuilder; s.element("type", String.serializer().descriptor); s.element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + (state as PolymorphicSerializer<*>).baseClass.simpleName + ">", SerialKind.CONTEXTUAL, *arrayOf<SerialDescriptor>())); Unit }
        // The exception itself is ignored; only the retry state's cancelled flag is set.
        3 -> { val s = p1 as IOException; (state as RetryState).cancelled = true; Unit }
        4 -> { val idx = (p1 as IntSize).width; (state as MarketScreen).scroller.scrollTo(idx); Unit }
        // The transparent, edge, transparent band moves with progress: it runs from progress×width
        // − width/2 at the top to progress×width at the bottom, so progress 0.5 on a width of 200
        // spans x 0 to 100.
        5 -> { val d = p1 as DrawScope; val grass = Color.Transparent; val dark = NeonTheme.getColors().dark; val edge = if (dark) Color(0x17FFFFFF) else Color(0x99FFFFFF); d.drawRect(Brush.linearGradient(listOf(grass, edge, grass), start = Offset((state as ProgressHolder).progress.value.toFloat() * d.size.width - d.size.width * 0.5f, 0f), end = Offset((state as ProgressHolder).progress.value.toFloat() * d.size.width, d.size.height))); Unit }
        6 -> { p1 as ClassSerialDescriptorBuilder; Unit }
        // Formats one element as name: serialName, so an element named id with a String descriptor
        // gives id: kotlin.String.
        7 -> { val i = p1 as Int; (state as SerialDescriptor).getElementName(i) + ": " + (state as SerialDescriptor).getElementDescriptor(i).serialName }
        8 -> { val b = p1 as ClassSerialDescriptorBuilder; val ts = state as k6.k0_2; b.element("first", ts.a.descriptor); b.element("second", ts.b.descriptor); b.element("third", ts.c.descriptor); Unit }
        9 -> { val tag = p1 as Int; (state as MarketViewModel).updateChain(description = tag); Unit }
        // The state is marked as loading with the message before the loader starts, so the screen
        // shows the work in progress at once.
        10 -> { val msg = p1 as String; (state as ProfileViewModel).let { vm -> vm.state.update { it.copy(working = msg to null, loading = true) }; vm.viewModelScope.launch(block = SocialListLoader(vm, msg, null)) }; Unit }
        // Stores the node under the builder's most recent tag; an empty tags list makes last()
        // throw NoSuchElementException.
        11 -> { val rowNode = p1 as JsonNode; val encoder = state as JsonBuilder; encoder.put(encoder.tags.last(), rowNode); Unit }
        12 -> { val n = p1 as JsonNode; (state as Ref.ObjectRef<JsonNode?>).element = n; Unit }
        13 -> { val n = p1 as SemanticsPropertyReceiver; n.testTag = "sound-" + (state as SoundKind).name; Unit }
        // Does nothing when no auth token is present; otherwise it opens the sheet for the mint
        // and loads its list with that token.
        14 -> { val mint = p1 as String; (state as FollowViewModel).let { vm -> AuthStore.tokenFlow.value?.let { tok -> vm.mutableState.update { it.copy(ownerMint = mint to null, sheetOpen = true) }; vm.viewModelScope.launch(block = TradeSocialListLoader(tok, mint, vm, null)) } }; Unit }
        15 -> { val scope = p1 as GraphicsLayerScope; scope.alpha = (state as Animatable<Float, *>).value; Unit }
        16 -> { p1 as DisposableEffectScope; ExecutorDisposable(10, state as ExecutorService) }
        17 -> { val n = p1 as SemanticsPropertyReceiver; n.testTag = "mascot-" + (state as Frame).id; Unit }
        // The coin's holder count wins unless it is null, and its holders win unless they are
        // empty, while risk always replaces the old value.
        18 -> { val coin = p1 as CoinState; val risk = state as Risk; val holderCount = coin.holderCount ?: risk.holderCount; val holders = coin.holders; coin.copy(holderCount = holderCount, holders = if (holders.isEmpty()) risk.holders else holders, risk = risk) }
        // A null ok gives (false, still confirming), true gives (true, fees claimed) and false
        // gives (false, failed on-chain); loading clears in every case.
        19 -> { val ok = state as Boolean?; (p1 as CoinState).copy(claimResult = (ok == true) to when (ok) { true -> "Creator fees claimed"; false -> "Claim failed on-chain. Only gas was spent."; else -> "Claim sent — still confirming" }, loading = false) }
        // Messages containing reject, cancel or denied in any case become the wallet-cancel text;
        // other messages are cut to 160 characters, and a null message yields Claim failed.
        20 -> { val e = state as Throwable; (p1 as CoinState).copy(claimError = if (Regex("reject|cancel|denied", RegexOption.IGNORE_CASE).containsMatchIn(e.message ?: "")) "You cancelled in your wallet." else e.message?.take(160) ?: "Claim failed.", loading = false) }
        21 -> (p1 as CoinState).copy(quote = state as EvmQuote)
        // Only vol24h falls back to the old value when it is null; liquidity and holder count are
        // copied as they are, null included.
        22 -> { val coin = p1 as CoinState; val token = state as TrendToken; val liquidity = token.liquidity; val holders = token.holders; val vol24h = token.vol24h; coin.copy(vol24h = vol24h ?: coin.vol24h, liquidity = liquidity, holderCount = holders) }
        23 -> { val extInfo = state as ExtInfo; (p1 as CoinState).copy(holders = extInfo.holders) }
        // The identity check keeps a collection that contains itself from recursing while it is
        // printed.
        24 -> { val it = p1; if (it === state) "(this Collection)" else it.toString() }
        else -> {
            val it = p1 as Map.Entry<*, *>; val self = state as Map<*, *>
            buildString {
                val key = it.key
                // Key and value are each compared with the map by identity, so a self-reference
                // prints as (this Map) instead of recursing.
                append(if (key === self) "(this Map)" else key.toString()); append('=')
                val value = it.value
                append(if (value === self) "(this Map)" else value.toString())
            }
        }
    }
}
