/*
 * Builds the coin detail page from CoinViewModel's uiState: a header, the price and chart, key
 * figures, links, extras from the companion site, a tabbed section, and a bottom action that
 * depends on the wallet and the balance. The state is read once per composition and passed down as
 * a CoinState, while chart settings come from the view model's own flows and from Prefs. Most
 * sections load their own data in a LaunchedEffect keyed on the mint or the view model, so opening
 * a different coin restarts those loads. Taps go to action objects or view-model calls, and the
 * helpers at the top build explorer links and then copy or open them.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.wallet.showModalSheet
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.AuthStore
import app.autolaunch.GameApi
import app.autolaunch.GameCoin
import app.autolaunch.PlayScreen
import app.icons.CandleChart
import app.market.CandleUtils
import app.market.MarketFormatter
import app.market2.CoinFx
import app.market2.SafetyReport
import app.market2.SiteApi
import app.market2.fetchNamedMapRoutine
import app.market2.listPollerCoroutine
import app.market2.loadStateCoroutine
import app.theme.NeonTheme
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.ChatMsg
import app.trade2.CommentPoster
import app.trade2.bubbleLinksLoop
import app.trade2.sendReport
import app.trade2.CommentsLoader
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.Comment
import `fun`.beldara.app.data.FunName
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.PaySol
import app.trade.SolRefreshJob

/** The coin page's helpers: chart timeframes, explorer links, copying and opening links. */
object ChatScreen {
    /** Chart timeframes, shortest first. */
    @JvmField
    val timeframes: List<String> = CandleUtils.INTERVALS.keys.toList()

    /** Explorer page of a coin: Solscan for Solana mints, the chain's explorer for "chain:address" keys. */
    @JvmStatic
    fun explorerUrl(mint: String, kind: ChainType): String {
        // Only an EVM kind whose key contains a colon takes the EVM path; every other case,
        // whatever its kind, links to Solscan.
        if (kind != ChainType.Evm || !mint.contains(":")) return "https://solscan.io/token/$mint"
        // The key is split at its first colon, so "base:0xabc" gives chain "base" and address
        // "0xabc", and any later colons stay in the address.
        val chain = mint.substringBefore(":")
        val addr = mint.substringAfter(":")
        // The explorer base comes from EvmChains' scout first, then from EvmLaunch's explorer. If
        // neither knows the chain, the link goes to the DexScreener page for that chain and
        // address instead.
        val base = EvmChains.chain(chain)?.scout ?: EvmLaunch.chain(chain)?.explorer ?: return "https://dexscreener.com/$chain/$addr"
        // The token path is appended to whichever explorer base was found.
        return "$base/token/$addr"
    }

    /** Puts [text] on the clipboard and says so with [toast]. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String, toast: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is always "address", whatever text is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("address", text))
        // The toast is shown only after the clip is set, so it confirms a copy that has already
        // happened.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }

    /** Opens [url] in the browser or the app that handles it. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // NEW_TASK lets the activity start from any Context, not only an Activity. If no app
        // handles the URL, startActivity throws ActivityNotFoundException, and nothing here
        // catches it.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Route "coin/{mint}?quick={quick}": the coin page. Header with share and copy, price, chart,
     * figures, then trades, holders, chat and safety tabs (and a Solana coin's games). [onConnect] signs in, [onRiskInfo]
     * opens the risk notes, [onReceive] opens the wallet's receive sheet, [onOpenUser] a profile.
     */
    @Composable
    @JvmStatic
    fun ChatContent(onBack: () -> Unit, onConnect: () -> Unit, onRiskInfo: () -> Unit, onReceive: () -> Unit, onOpenUser: (String) -> Unit, viewModel: CoinViewModel?) {
        // A passed view model is used as it is; otherwise Hilt supplies one from the nearest
        // ViewModelStoreOwner.
        val vm = viewModel ?: hiltViewModel<CoinViewModel>()
        // The State holder itself is kept so it can be handed to the action objects below; coin is
        // its value for this composition.
        val state = vm.uiState.collectAsState()
        val coin = state.value
        val context = LocalContext.current
        // A null wallet means no Solana address is signed in, which selects the Connect button at
        // the bottom of the page.
        val wallet by AuthStore.solanaAddressFlow.collectAsState()
        // This is an index into tabs below. It is clamped wherever it is read, because the tab
        // list can shrink when the room flag or the coin's chain changes.
        val tab = remember { mutableIntStateOf(0) }
        // True while the price-alert sheet is open.
        val alertOpen = remember { mutableStateOf(false) }
        val colors = NeonTheme.colors
        Column(Modifier.fillMaxSize()) {
            // The header row sits outside the scrolling column, so it stays in place while the
            // content below it scrolls.
            Row(Modifier.fillMaxWidth().padding(end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = colors.ink)
                }
                TokenIcon(coin.image, coin.symbol, 36, coin.chain, 0, null)
                // weight(1f) gives the name column whatever width is left over, so the star, Copy
                // and Share always fit; long names are cut to one line.
                Column(Modifier.padding(start = 10.dp).weight(1f)) {
                    Text(coin.name, maxLines = 1, style = titleStyle(17.sp))
                    Text("$" + coin.symbol, maxLines = 1, style = bodyStyle(13.sp, color = colors.muted))
                }
                // The coin counts as watched when its mint is in Prefs.watch. Collecting that flow
                // here redraws the star as soon as the set changes.
                val watched = Prefs.watch.collectAsState().value.contains(vm.mint)
                Text(if (watched) "★" else "☆", Modifier.clickable(onClick = WatchToggleAction(vm, 0) as () -> Unit).padding(8.dp),
                    style = bodyStyle(18.sp, color = if (watched) colors.gold else colors.muted))
                // Copy and Share build the same action class with the same arguments and differ
                // only in kind: 1 for Copy, 0 for Share.
                Text("Copy", Modifier.clickable(onClick = ShareCopyAction(context, vm, state as androidx.compose.runtime.MutableState<*>, 1) as () -> Unit).padding(8.dp),
                    style = bodyStyle(13.sp, FontWeight.SemiBold, colors.link))
                Text("Share", Modifier.clickable(onClick = ShareCopyAction(context, vm, state as androidx.compose.runtime.MutableState<*>, 0) as () -> Unit).padding(8.dp),
                    style = bodyStyle(13.sp, FontWeight.SemiBold, colors.link))
            }
            // A coin that is not found shows only the header and the empty state. return@Column
            // skips everything after it in the outer column, including the bottom action bar.
            if (coin.notFound) {
                EmptyState("search", "Coin not found", "This address isn't a coin we can show.")
                return@Column
            }
            // Everything below the header scrolls; the tab's list keeps a fixed height of its own.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The row aligns children by their bottoms, and the change figure's 4 dp bottom
            // padding lifts it slightly above the bottom edge of the price.
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.Bottom) {
                Text(MarketFormatter.formatPrice(coin.priceUsd), style = monoStyle(26.sp, FontWeight.Bold, colors.ink))
                PercentChange(coin.ch24h, 14.sp, Modifier.padding(start = 8.dp, bottom = 4.dp))
            }
            chartView(coin, vm.mint)
            ChartControls(vm)
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Figure("Market cap", MarketFormatter.formatCompactUsd(coin.marketCap))
                Figure("Volume 24h", MarketFormatter.formatCompactUsd(coin.vol24h))
                Figure("Liquidity", MarketFormatter.formatCompactUsd(coin.liquidity))
                // The server's holder count is used when present. Without it, the page counts the
                // loaded holder rows, which is only as many as were fetched.
                Figure("Holders", coin.holdersN?.toString() ?: coin.holders.size.toString())
            }
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The two links build OpenDexScreenAction from the same values in a different
                // order. That order is the only thing that separates Explorer from DexScreener
                // here.
                Text("Explorer", Modifier.clickable(onClick = OpenDexScreenAction(context, vm.mint, coin) as () -> Unit),
                    style = bodyStyle(13.sp, FontWeight.SemiBold, colors.link))
                Text("DexScreener", Modifier.clickable(onClick = OpenDexScreenAction(context, coin, vm.mint) as () -> Unit),
                    style = bodyStyle(13.sp, FontWeight.SemiBold, colors.link))
                Text("Price alert", Modifier.clickable { alertOpen.value = true },
                    style = bodyStyle(13.sp, FontWeight.SemiBold, colors.link))
            }
            // The sheet's close callback clears the flag, which takes the sheet out of
            // composition.
            if (alertOpen.value) AlertSheet(coin, vm.mint) { alertOpen.value = false }
            // The creator line appears only when the state names a creator.
            coin.creator?.let { CreatorLine(vm, it, onOpenUser) }
            // A load error is reported to Analytics.
            LaunchedEffect(coin.err) {
                // The effect is keyed on coin.err, so the collector restarts whenever the error
                // value changes, including when it goes back to null.
                @Suppress("UNCHECKED_CAST")
                (CoinWatchCollector(state as MutableState<*>, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this)
            }
            // The toast is a pair of its text and a success flag.
            coin.toast?.let { (text, ok) ->
                showToast(ok, text, Modifier.padding(top = 8.dp))
                // The effect is keyed on the toast, so a new toast restarts the 2.5 s timer.
                // Clearing the toast through updateState also removes this effect from
                // composition.
                LaunchedEffect(coin.toast) { delay(2500); vm.updateState { it.copy(toast = null) } }
            }
            CoinExtras(vm.mint, context)
            // The coin room shows while the site's room switch is on.
            val flags by SiteApi.appFlagsState.collectAsState()
            // With the room flag on and a Solana coin, the list has 6 tabs: Trades, Holders, Chat,
            // Room, Safety, Play. An EVM coin with the flag off gets 4.
            val tabs = (if (flags.room) listOf("Trades", "Holders", "Chat", "Room", "Safety") else listOf("Trades", "Holders", "Chat", "Safety")) +
                // A Solana coin's games are played for it.
                (if (coin.kind != ChainType.Evm) listOf("\uD83C\uDFAE Play") else emptyList())
            // The index is clamped for display but never written back. If the tabs shrink from 6
            // to 4, a stored index of 5 shows index 3, Safety, until the user picks again; if the
            // tabs grow back, the stored tab returns.
            TabStrip(tabs, tab.intValue.coerceAtMost(tabs.size - 1), Modifier.padding(horizontal = 16.dp)) { tab.intValue = it }
            // A LazyColumn measured with unbounded height inside verticalScroll throws, so this
            // fixed height is what lets the tab lists below stay lazy.
            Box(Modifier.fillMaxWidth().height(520.dp)) {
                // Tabs are chosen by their label, so any label changed in tabs must also change
                // here; an unmatched label falls through to the Safety list.
                when (tabs[tab.intValue.coerceAtMost(tabs.size - 1)]) {
                    "Trades" -> TradeList(coin, onOpenUser)
                    "Holders" -> Column {
                        // The List/Bubbles choice lives inside the Holders branch, so leaving the
                        // tab and coming back resets it to List.
                        val bubbles = remember { mutableStateOf(false) }
                        Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            Components.Chip("List", !bubbles.value) { bubbles.value = false }
                            Components.Chip("Bubbles", bubbles.value) { bubbles.value = true }
                        }
                        // HolderList hands back the tapped address as Any?, which is cast back to
                        // String for onOpenUser.
                        if (bubbles.value) BubbleMap(vm, coin, wallet, onOpenUser) else HolderList(coin, { onOpenUser(it as String) }, {})
                    }
                    "Chat" -> ChatContent(coin, vm, coin.chatErr, onConnect)
                    "Room" -> RoomContent(vm.mint, onConnect)
                    // A game opens through the app shell, carrying the coin on (the body of the left-out app.ui.DispatchLambda kind 0).
                    "\uD83C\uDFAE Play" -> GameCoin(vm.mint, coin.symbol, coin.name, coin.image).let { c -> PlayScreen(onBack, c) { GameApi.emitWallet(GameApi.buildShareUrl(it, c)) } }
                    else -> SafetyList(coin, vm.mint, onRiskInfo)
                }
            }
            }
            // An EVM coin paid for with SOL needs none of its chain's own coin: Buy and Sell stay.
            LaunchedEffect(Unit, block = SolRefreshJob())
            // paySol can be null; only an explicit on == true counts as on.
            val paySol by PaySol.flag.collectAsState()
            // Paying with SOL needs all three conditions: an EVM coin, a chain listed in
            // PaySol.CHAINS, and the flag on.
            val viaSol = coin.kind == ChainType.Evm && coin.chain in PaySol.CHAINS && paySol?.on == true
            // The bottom action is chosen in order. Without a wallet it shows Connect. With a
            // wallet, a native balance of exactly 0.0, and no paying with SOL, it shows Receive.
            // Otherwise it shows the trade bar. A null native balance is not 0.0, so a balance
            // that hasn't loaded yet also shows the trade bar.
            if (wallet == null) {
                PrimaryButton("Connect wallet", Modifier.fillMaxWidth().padding(16.dp), onClick = onConnect)
            } else if (coin.nativeBal == 0.0 && !viaSol) {
                PrimaryButton("Receive", Modifier.fillMaxWidth().padding(16.dp), onClick = onReceive)
            } else {
                app.trade.TradeScreens.TradeBar(vm, coin)
            }
        }
    }

    /** Timeframe chips, then candles or line and market cap or price (Prefs keeps the choice). */
    @Composable
    private fun ChartControls(vm: CoinViewModel) {
        val tf by vm.chartTf.collectAsState()
        val mode by vm.chartMode.collectAsState()
        val metric by vm.chartMetric.collectAsState()
        // This scope belongs to the composition, so a chart load still running is cancelled when
        // the controls leave the screen.
        val scope = rememberCoroutineScope()
        // The handlers are remembered per view model. The chips below pass mode values to kind 1
        // and metric values to kind 0.
        val onMode = remember(vm) { LiveChartHandler(vm, 1) }
        val onMetric = remember(vm) { LiveChartHandler(vm, 0) }
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (key in timeframes) {
                Components.Chip(key, key == tf) {
                    // The timeframe is set on the view model and saved to Prefs before the reload
                    // is launched, so the load reads the new chartTf value.
                    vm.chartTf.value = key
                    Prefs.setChart(tf = key)
                    scope.launch { vm.loadChart(false) }
                }
            }
            // The chip shows the current mode and is never drawn as selected. A tap sends "candle"
            // when the mode is "line" and "line" for any other mode.
            Components.Chip(if (mode == "line") "Line" else "Candles", false) { onMode(if (mode == "line") "candle" else "line") }
            // Likewise, "price" switches to "mcap", and any other metric switches to "price".
            Components.Chip(if (metric == "price") "Price" else "MC", false) { onMetric(if (metric == "price") "mcap" else "price") }
        }
    }

    @Composable
    private fun Figure(label: String, value: String) {
        // A small muted caption stacked over a mono value.
        Column {
            Text(label, style = labelStyle(11.sp, color = NeonTheme.colors.muted))
            Text(value, style = monoStyle(14.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
        }
    }

    /** The coin's chart from its candles; a placeholder while none have come. */
    @Composable
    @JvmStatic
    fun chartView(coin: CoinState, mint: String) {
        val candles = coin.candles
        val modifier = Modifier.fillMaxWidth().height(220.dp).padding(horizontal = 8.dp)
        // With no candles yet, a 220 dp skeleton takes the chart's space, so the page does not
        // jump when the candles arrive.
        if (candles.isEmpty()) {
            Skeleton(0.dp, 220.dp, 16.dp, modifier)
            return
        }
        val measurer = rememberTextMeasurer()
        val scroll = remember { Animatable(0f) }
        val touch = remember { mutableStateOf<Float?>(null) }
        val selected = remember { mutableIntStateOf(-1) }
        val scale = remember { mutableStateOf(1.0) }
        // low, high and last are reset whenever the candle list changes, because remember is keyed
        // on candles. minOf and maxOf would throw on an empty list, but the early return above
        // rules that case out.
        val low = remember(candles) { mutableFloatStateOf(candles.minOf { it.low }.toFloat()) }
        val high = remember(candles) { mutableFloatStateOf(candles.maxOf { it.high }.toFloat()) }
        val last = remember(candles) { mutableFloatStateOf(candles.last().close.toFloat()) }
        val pulse = remember { mutableFloatStateOf(0f) }
        // Whether the chart is drawn as a line or as candles follows Prefs.chartMode.
        val mode by Prefs.chartMode.collectAsState()
        // The colour compares the last close with the first open. For example, open 1.0 and close
        // 1.0 still draws in the up colour, since the test is >=.
        val color = if (candles.last().close >= candles.first().open) NeonTheme.colors.up else NeonTheme.colors.down
        Canvas(modifier) {
            // The chart drawer is built anew on each draw and run on this DrawScope. The
            // remembered states passed to it carry values from one frame to the next.
            CandleChart(scale, false, candles, mode == "line", scroll, color, false, null, measurer, low, high, last, pulse, touch, selected).invoke(this)
        }
    }

    /** Latest trades first: side, amount in USD, trader (opens the profile). */
    @Composable
    private fun TradeList(coin: CoinState, onOpenUser: (String) -> Unit) {
        val trades = coin.trades
        when {
            // The order of cases matters. The error shows only while trades is null, so a failed
            // refresh after a successful load keeps the old list.
            trades == null && coin.tradesErr -> EmptyState("alert", "Couldn't load trades", "Pull again in a moment.")
            // A null list without an error means the trades are still loading.
            trades == null -> Skeleton(0.dp, 120.dp, 12.dp, Modifier.fillMaxWidth().padding(16.dp))
            trades.isEmpty() -> EmptyState("swap", "No trades yet", "Trades show here as they happen.")
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed on the trade signature; a duplicate signature in the list would
                // make LazyColumn throw.
                items(trades, key = { it.sig }) { t ->
                    Row(Modifier.fillMaxWidth().clickable { onOpenUser(t.trader) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text(if (t.isBuy) "Buy" else "Sell", Modifier.weight(0.6f), style = bodyStyle(13.sp, FontWeight.SemiBold, if (t.isBuy) NeonTheme.colors.up else NeonTheme.colors.down))
                        Text(MarketFormatter.formatUsd(t.usd), Modifier.weight(1f), style = monoStyle(13.sp))
                        Text(FunName.of(t.trader), Modifier.weight(1.4f), maxLines = 1, style = bodyStyle(13.sp, color = NeonTheme.colors.muted))
                    }
                }
            }
        }
    }

    /** Holders with their share of supply; a tap opens the holder's profile. */
    @Composable
    @JvmStatic
    fun HolderList(coin: CoinState, onAction: (Any?) -> Unit, onRetry: () -> Unit = {}) {
        val modifier = Modifier
        val rows = coin.holders
        when {
            // An empty holder list is read as not loaded. It shows the skeleton unless
            // holdersError is set, and there is no separate "no holders" state.
            rows.isEmpty() && coin.holdersError -> EmptyState("alert", "Couldn't load holders", "Try again in a moment.", null, "Retry", onRetry)
            rows.isEmpty() -> Skeleton(0.dp, 120.dp, 12.dp, modifier.fillMaxWidth().padding(16.dp))
            else -> LazyColumn(modifier.fillMaxSize()) {
                // Rows are keyed by address; the same address appearing twice would make
                // LazyColumn throw.
                items(rows, key = { it.addr }) { h ->
                    Row(Modifier.fillMaxWidth().clickable { onAction(h.addr) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text(if (h.curve) "Bonding curve" else FunName.of(h.addr), Modifier.weight(1f), maxLines = 1, style = bodyStyle(13.sp))
                        // Locale.US keeps a dot as the decimal mark, so 12.3456 prints as
                        // "12.35%".
                        Text(String.format(java.util.Locale.US, "%.2f%%", h.pct), style = monoStyle(13.sp))
                    }
                }
            }
        }
    }

    /**
     * The holders as bubbles sized by their share, packed around the middle, with lines between
     * wallets that traded with each other; a tap picks a bubble, its row opens the profile.
     */
    @Composable
    private fun BubbleMap(vm: CoinViewModel, coin: CoinState, wallet: String?, onOpenUser: (String) -> Unit) {
        // bubbleLinksLoop runs only while the bubble map is shown and is cancelled when it leaves
        // composition.
        LaunchedEffect(vm) { vm.bubbleLinksLoop() }
        // The density converts dp positions to pixels for the tap test.
        val density = LocalDensity.current.density
        // pan sweeps from 0 to 2π linearly every 6 s, over and over, and is passed to the drawer.
        val pan = rememberInfiniteTransition().animateFloat(0f, (2 * Math.PI).toFloat(), infiniteRepeatable(tween(6000, easing = LinearEasing)))
        val grow = remember { Animatable(0f) }
        val measurer = rememberTextMeasurer()
        val selected = remember { mutableStateOf<Bubble?>(null) }
        BoxWithConstraints(Modifier.fillMaxWidth().height(300.dp)) {
            val width = maxWidth.value
            // The layout reruns when the holders, links, wallet or width change; its height of 300
            // matches the box.
            val bubbles = remember(coin.holders, coin.bubbleLinks, wallet, width) { layoutBubbles(coin, wallet, width, 300f, density) }
            // The effect is keyed on the bubble count, and grow is never reset to 0, so a later
            // layout with a new count does not replay the grow-in.
            LaunchedEffect(bubbles.size) { grow.animateTo(1f, tween(600)) }
            Canvas(
                Modifier.fillMaxSize().pointerInput(bubbles) {
                    detectTapGestures { o ->
                        selected.value = bubbles.lastOrNull { b -> (Offset(b.x * density, b.y * density) - o).getDistance() <= b.r }
                    }
                },
                onDraw = BubbleCanvasDrawer(coin.bubbleLinks, bubbles, bubbles.associateBy { it.h.addr }, density, pan, grow, measurer, selected) as DrawScope.() -> Unit,
            )
        }
        selected.value?.let { b ->
            Row(Modifier.fillMaxWidth().clickable { onOpenUser(b.h.addr) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(FunName.of(b.h.addr), Modifier.weight(1f), style = bodyStyle(13.sp, FontWeight.SemiBold))
                Text(String.format(java.util.Locale.US, "%.2f%%", b.h.pct), style = monoStyle(13.sp))
            }
        }
    }

    /**
     * Up to 40 largest holders, each placed on a spiral out from the middle at the first spot
     * where it overlaps none placed before. Places are in dp, radii in pixels.
     */
    private fun layoutBubbles(coin: CoinState, wallet: String?, width: Float, height: Float, density: Float): List<Bubble> {
        // These are the addresses found on either side of any link.
        val linked = coin.bubbleLinks.flatMap { listOf(it.first, it.second) }.toSet()
        val placed = ArrayList<Bubble>()
        // Holders are sorted by share, largest first, so the big bubbles take the middle and the
        // smaller ones spiral outward.
        coin.holders.sortedByDescending { it.pct }.take(40).forEachIndexed { i, h ->
            val role = when {
                // The order of these checks settles overlaps: the curve first, then the viewer's
                // own wallet, then the creator, then linked wallets. A creator who is also linked
                // shows as Creator.
                h.curve -> BubbleRole.Curve
                h.addr == wallet -> BubbleRole.You
                h.addr == coin.creator -> BubbleRole.Creator
                h.addr in linked -> BubbleRole.Linked
                else -> BubbleRole.Holder
            }
            // The radius in dp is 6 + 9·√pct, capped at a third of the height. A 4 % share gives 6
            // + 18 = 24 dp, and 100 % gives 96 dp, just under 300 / 3 = 100. A negative share
            // counts as 0.
            val rDp = (6.0 + Math.sqrt(h.pct.coerceAtLeast(0.0)) * 9.0).coerceAtMost(height / 3.0).toFloat()
            var step = 0
            var x: Float
            var y: Float
            do {
                // The spot moves along a spiral: each step turns 0.5 rad and moves out 1.6 dp, so
                // step 10 sits 16 dp from the middle at an angle of 5 rad.
                val a = step * 0.5
                val d = step * 1.6
                x = (width / 2 + d * Math.cos(a)).toFloat()
                y = (height / 2 + d * Math.sin(a)).toFloat()
                step++
            } while (step < 2000 && placed.any { p -> Math.hypot((p.x - x).toDouble(), (p.y - y).toDouble()) < p.r / density + rDp + 2 })
            // The radius is stored in pixels and the position in dp. The last value, i·0.7,
            // differs for each bubble: 0, 0.7, 1.4, and so on.
            placed += Bubble(h, role, rDp * density, x, y, i * 0.7f)
        }
        return placed
    }

    /**
     * The coin's comments, newest first, with the box to post one. Without a wallet the box is a
     * sign-in button ([onSignIn]); [failed] shows the load error.
     */
    @Composable
    @JvmStatic
    fun ChatContent(coin: CoinState, vm: CoinViewModel, failed: Boolean, onSignIn: () -> Unit) {
        val wallet by AuthStore.solanaAddressFlow.collectAsState()
        // Null means the comments have not loaded yet.
        val comments = remember { mutableStateOf<List<Comment>?>(null) }
        // Bumping reload reruns the loading effect; the post callback below does this.
        val reload = remember { mutableIntStateOf(0) }
        val text = remember { mutableStateOf("") }
        val scope = rememberCoroutineScope()
        // The comment whose author the Block sheet asks about; PlatformHandlerFactory kind 3 blocks and clears it.
        val blockTarget = remember { mutableStateOf<ChatMsg?>(null) }
        // The effect is keyed on the mint and on reload. A null result keeps the previous list, so
        // a failed reload does not blank comments that already loaded.
        LaunchedEffect(vm.mint, reload.intValue) { comments.value = CommentsLoader(vm).run() ?: comments.value }
        // Read here so the list follows blocks and unblocks; blocked authors' comments are hidden.
        Blocks.set.collectAsState().value
        Column(Modifier.fillMaxSize()) {
            // The list is filtered on every composition, so blocking someone hides their comments
            // at once, without a reload.
            val list = comments.value?.filterNot { Blocks.isBlocked(it.wallet) }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                when {
                    // The error shows only before any list has loaded. isNullOrEmpty on the next
                    // line also catches a null list without an error, so a load still in progress
                    // shows "No comments yet".
                    list == null && failed -> EmptyState("alert", "Couldn't load chat", "Try again in a moment.")
                    list.isNullOrEmpty() -> EmptyState("chat", "No comments yet", "Say something about $" + coin.symbol + ".")
                    else -> LazyColumn(Modifier.fillMaxSize()) {
                        items(list, key = { it.id }) { c ->
                            // The comment as the report and the Block sheet take it.
                            val msg = ChatMsg(c.handle ?: "", c.text, 0L, c.wallet, id = c.id)
                            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                                Column(Modifier.weight(1f)) {
                                    Text(c.handle ?: FunName.of(c.wallet), style = labelStyle(12.sp, color = NeonTheme.colors.muted))
                                    Text(c.text, style = bodyStyle(14.sp))
                                }
                                Text("Report", Modifier.clickable {
                                    // The report runs in the composition's scope, so leaving the
                                    // chat cancels a report that has not finished.
                                    scope.launch { vm.sendReport(msg, c.id) }
                                }.padding(6.dp), style = labelStyle(11.sp, color = NeonTheme.colors.faint))
                                Text("Block", Modifier.clickable {
                                    // Block only opens the confirmation dialog; nothing is blocked
                                    // until its Block button is pressed.
                                    blockTarget.value = msg
                                }.padding(6.dp), style = labelStyle(11.sp, color = NeonTheme.colors.faint))
                            }
                        }
                    }
                }
            }
            // The dialog stays open while a target is set; Cancel or dismissing it clears the
            // target.
            blockTarget.value?.let { target ->
                AlertDialog(
                    onDismissRequest = { blockTarget.value = null },
                    confirmButton = { PillButton("Block", Modifier, null, 44.dp, 14.dp, onClick = { app.ui.compose.PlatformHandlerFactory(vm, target, blockTarget, 3)() }) },
                    dismissButton = { Text("Cancel", Modifier.clickable { blockTarget.value = null }.padding(12.dp)) },
                    title = { Text("Block " + target.who.ifEmpty { FunName.of(target.wallet) } + "?") },
                    text = { Text("You won't see their chat messages or comments anymore. They won't be told. You can unblock them anytime in Profile \u2192 Blocked users.") },
                )
            }
            // The delegated wallet is copied into a local so the null check smart-casts it for the
            // send call.
            val me = wallet
            if (me == null) {
                PrimaryButton("Sign in to chat", Modifier.fillMaxWidth().padding(16.dp), onClick = onSignIn)
            } else {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(text.value, { text.value = it }, Modifier.weight(1f), placeholder = { Text("Message the room") })
                    Spacer(Modifier.padding(4.dp))
                    PillButton("Send", Modifier, null, 44.dp, 14.dp, onClick = {
                        if (!coin.posting) {
                            vm.updateState { it.copy(posting = true) }
                            val body = text.value
                            scope.launch { CommentPoster(vm, me, body, { text.value = ""; reload.intValue++ }).invoke(this) }
                        }
                    })
                }
            }
        }
    }

    /** The coin's room: messages polled every 3 s, sent signed by the wallet; links are refused. */
    @Composable
    private fun RoomContent(mint: String, onSignIn: () -> Unit) {
        val context = LocalContext.current
        val wallet by AuthStore.solanaAddressFlow.collectAsState()
        // Holds whatever the poller writes; it is read back below as a list of RoomMessage.
        val messages = remember { mutableStateOf<Any?>(null) }
        val input = remember { mutableStateOf("") }
        val sending = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // The poller runs while the room is shown and starts again for a new mint.
        LaunchedEffect(mint) { listPollerCoroutine(null, mint, messages) }
        Column(Modifier.fillMaxSize()) {
            // Messages of blocked users are hidden, as in the comments.
            Blocks.set.collectAsState().value
            // Each element is cast to RoomMessage, and a null value means no messages have arrived
            // yet.
            val list = (messages.value as List<*>?)?.map { it as SiteApi.RoomMessage }?.filterNot { Blocks.isBlocked(it.w) }
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // An empty room and a room that has not loaded yet look the same here.
                if (list.isNullOrEmpty()) {
                    EmptyState("chat", "The room is quiet", "Be the first to say hi.")
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(list, key = { it.id }) { m ->
                            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                                Text(FunName.of(m.w), style = labelStyle(12.sp, color = NeonTheme.colors.muted))
                                Text(m.text, style = bodyStyle(14.sp))
                            }
                        }
                    }
                }
            }
            val me = wallet
            if (me == null) {
                PrimaryButton("Sign in to chat", Modifier.fillMaxWidth().padding(16.dp), onClick = onSignIn)
            } else {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(input.value, { input.value = it }, Modifier.weight(1f), placeholder = { Text("Message the room") })
                    Spacer(Modifier.padding(4.dp))
                    // AlertActions kind 3 refuses links, skips blank text and sends signed by the wallet.
                    val walletState = remember { mutableStateOf<Any?>(me) }
                    // The wallet is written into the remembered holder on every composition. The
                    // sender is rebuilt only for a new mint or scope, so this is how it always
                    // sends as the current wallet.
                    walletState.value = me
                    val onSend = remember(mint, scope) {
                        @Suppress("UNCHECKED_CAST")
                        AlertActions(context, scope, walletState, input as MutableState<Any?>, sending as MutableState<Any?>, mint, messages)
                    }
                    // The button runs the remembered sender each time it is tapped.
                    PillButton("Send", Modifier, null, 44.dp, 14.dp, onClick = { onSend() })
                }
            }
        }
    }

    /** "Price alert": AlertSheetContent's sheet saves a market-cap alert and lists the coin's alerts. */
    @Composable
    private fun AlertSheet(coin: CoinState, mint: String, onClose: () -> Unit) {
        val context = LocalContext.current
        // The permission launcher ignores its result; it is handed to the sheet content for that
        // content's requests.
        val permissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        // These three states live here, not in the sheet content: above starts as true, the draft
        // starts empty, and the alerts start as an empty list.
        val above = remember { mutableStateOf<Any?>(true) }
        val draft = remember { mutableStateOf<Any?>("") }
        val alerts = remember { mutableStateOf<Any?>(emptyList<Any>()) }
        // alerts is refreshed from Prefs.alerts on each composition, so the sheet lists newly
        // saved alerts.
        alerts.value = Prefs.alerts.collectAsState().value
        // The content lambda object is called directly with the current composer and 0 for its
        // changed flags.
        showModalSheet(onClose) { AlertSheetContent(coin, mint, permissions, context, onClose, above, draft, alerts).invoke(null, currentComposer, 0) }
    }

    /** The creator's history (coins made, dev dumps); a tap opens the creator's profile. */
    @Composable
    private fun CreatorLine(vm: CoinViewModel, creator: String, onOpenUser: (String) -> Unit) {
        // The state is keyed on the creator, so a different creator starts again with no history.
        val history = remember(creator) { mutableStateOf<Triple<Int, Int, Int>?>(null) }
        // The history loads once per creator.
        LaunchedEffect(creator) { history.value = vm.repository.p2.creatorHistory(creator) }
        // Only the first two of the three numbers are shown: (5, 1, x) gives " · Coins made 5 ·
        // Dev dumps 1". Until the history arrives, the line shows only the name.
        val made = history.value?.let { " · Coins made ${it.first} · Dev dumps ${it.second}" } ?: ""
        Text("Creator " + FunName.of(creator) + made, Modifier.clickable { onOpenUser(creator) }.padding(horizontal = 16.dp, vertical = 6.dp),
            style = bodyStyle(13.sp, color = NeonTheme.colors.muted))
    }

    /** The companion site's extras for the coin: fair launch, rewards share, lock, Telegram and live links. */
    @Composable
    private fun CoinExtras(mint: String, context: Context) {
        val fx = remember { mutableStateOf<CoinFx?>(null) }
        val locks = remember { mutableStateOf<Map<*, *>?>(null) }
        // The coin's extras and its locks load separately, and each restarts for a new mint.
        LaunchedEffect(mint) { fx.value = SiteApi.fetchCoinFx(mint) }
        LaunchedEffect(mint) { fetchNamedMapRoutine(null, listOf(mint to null), locks) }
        val f = fx.value
        // A missing map or a missing entry means no lock.
        val lock = locks.value?.get(mint) as SiteApi.Lock?
        val now = System.currentTimeMillis()
        val parts = buildList {
            // Fair launch shows only while fairUntil is after the device clock as read during
            // composition. With no timer here, the pill goes away only at a later recomposition.
            if (f?.fairUntil != null && f.fairUntil > now) add("Fair launch" to null)
            // A rewards share of 0 or less is not shown.
            if (f != null && f.rewardsPct > 0) add("Rewards ${f.rewardsPct}%" to null)
            if (lock != null) add("Locked ${lock.days}d" to null)
            f?.tgInvite?.let { add("Telegram" to it) }
            // A live link reads "Live now" while the stream is live and "Live" otherwise; both
            // open its url.
            f?.live?.url?.let { add((if (f.live.live) "Live now" else "Live") to it) }
        }
        // Nothing is drawn when no extra applies, so the page never shows an empty row.
        if (parts.isEmpty()) return
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for ((label, url) in parts) {
                // Entries without a link become gold status pills; entries with one become
                // tappable text that opens it.
                if (url == null) StatusPill(label, NeonTheme.colors.gold)
                else Text(label, Modifier.clickable { openUrl(context, url) }, style = bodyStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.link))
            }
        }
    }

    /** The site's safety score while its switch is on, the safety checks of the coin's risk report, and the notes on what they mean. */
    @Composable
    private fun SafetyList(coin: CoinState, mint: String, onRiskInfo: () -> Unit) {
        val flags by SiteApi.appFlagsState.collectAsState()
        val report = remember(mint) { mutableStateOf<SafetyReport?>(null) }
        // The site's report loads only while rugShield is on. The effect sits inside the if, so
        // turning the flag off leaves composition and cancels it.
        if (flags.rugShield) LaunchedEffect(mint) { loadStateCoroutine(report.value, mint, report) }
        val risk = coin.risk
        // Nothing is listed, not even the site's score, until the coin's risk report exists.
        if (risk == null) {
            Skeleton(0.dp, 120.dp, 12.dp, Modifier.fillMaxWidth().padding(16.dp))
            return
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // The site's checks are the ones listed below, so its score and grade stand alone.
            report.value?.let { r -> item { Text("Safety score ${r.score} \u00b7 ${r.grade}", Modifier.padding(16.dp), style = titleStyle(15.sp)) } }
            item { Text("Safety checks", Modifier.padding(16.dp), style = titleStyle(15.sp)) }
            items(risk.badges) { b ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                    Text(b.name, Modifier.weight(1f), style = bodyStyle(13.sp))
                    // An ok of true uses the up colour, false the down colour, and null the muted
                    // colour.
                    val color = when (b.ok) { true -> NeonTheme.colors.up; false -> NeonTheme.colors.down; null -> NeonTheme.colors.muted }
                    // A badge's own value takes precedence; without one, the text follows ok:
                    // "Pass", "Flag", or "Unknown" for null.
                    Text(b.value ?: if (b.ok == false) "Flag" else if (b.ok == true) "Pass" else "Unknown", style = bodyStyle(13.sp, FontWeight.SemiBold, color))
                }
            }
            item { Text("What these mean", Modifier.clickable(onClick = onRiskInfo).padding(16.dp), style = bodyStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.link)) }
        }
    }
}
