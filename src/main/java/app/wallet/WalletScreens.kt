/*
 * Draws the wallet tab with Jetpack Compose. Until the wallet state has a Solana address it shows
 * a sign-in card; after that it shows the total balance with today's change, per-chain totals,
 * four action buttons and three sub-tabs listing holdings, trades and created coins. WalletScreen
 * collects TradeViewModel's state and WalletBridge's sign-in flows, then passes the same
 * WalletState snapshot down to every section, so each section only reads state and reports taps
 * through callbacks. One string in WalletScreen picks which modal sheet is open (scan, send, swap
 * or receive), and a scanned request reaches the send form through a second state holder. The
 * helpers at the end build chain-scoped token keys and render QR bitmaps.
 */
package app.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.WalletBridge
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import `fun`.beldara.app.data.Activity
import `fun`.beldara.app.data.CreatedCoin
import `fun`.beldara.app.data.EvmChains
import app.icons.chainIcon
import app.icons.tokenIcon
import app.trade2.TradeViewModel
import app.trade2.WalletLine
import app.trade2.WalletState
import app.trade2.clearToast
import app.trade2.reload
import app.trade2.send
import app.theme.NeonTheme
import app.ui.EmptyState
import app.ui.RowDivider
import app.ui.Skeleton
import app.ui.Spinner
import app.ui.TokenIcon
import app.ui.bodyStyle
import app.ui.cardSurface
import app.ui.glow
import app.ui.headingStyle
import app.ui.monoStyle
import app.ui.pressable
import app.ui.primaryButton
import app.ui.rememberFlashColor
import app.ui.showChangePill
import app.ui.showPercentBadge
import app.ui.showToast
import app.ui.titleStyle
import app.market.ChainRegistry
import app.market.MarketFormatter
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * Maps a chain key to one fixed address string per chain, and tokenAddressMap returns this same
 * map. The Solana entry is a base58 string. The three EVM entries are lowercase hex, which matches
 * the casing chainScopedKey produces for EVM mints.
 */
val tokenAddresses = mapOf(
    "solana" to "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v",
    "base" to "0x833589fcd6edb6e08f4c7c32d4f71b54bda02913",
    "bsc" to "0x8ac76a51cc950d9822d68b83fe1ad97b32cd580d",
    "eth" to "0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48",
)

// ===== Action button =====

@Composable
fun RowScope.showActionButton(icon: String, label: String, highlighted: Boolean = false, onClick: () -> Unit) {
    val colors = NeonTheme.colors
    // Meant for a Row of buttons: weight(1f) gives each button an equal share of the row, so
    // WalletScreen's four buttons split the width evenly.
    Column(
        modifier = Modifier.weight(1f).pressable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val shape = RoundedCornerShape(20.dp)
        // The glow modifier goes before clip in the chain on the Box below, so the clip does not
        // cut off whatever the glow draws. Moving it after clip would change that.
        val glow = if (highlighted) {
            Modifier.glow(colors.accent.copy(alpha = 0.35f), 20.dp, 14.dp, 8.dp)
        } else {
            Modifier
        }
        // Highlighted buttons get a diagonal brand gradient ending at (170, 170) px and a white
        // icon. Other buttons get the flat surface color plus a 1 dp border drawn in the same
        // rounded shape.
        val fill = if (highlighted) {
            Modifier.background(Brush.linearGradient(listOf(colors.brandLight, colors.brand), end = Offset(170f, 170f)))
        } else {
            Modifier.background(colors.surface2).border(1.dp, colors.border, shape)
        }
        Box(
            modifier = Modifier.size(58.dp).then(glow).clip(shape).then(fill),
            contentAlignment = Alignment.Center,
        ) {
            tokenIcon(icon, 23.dp, if (highlighted) Color.White else colors.iconTint, 2.1f)
        }
        Text(
            text = label,
            modifier = Modifier.padding(top = 7.dp),
            style = bodyStyle(12.5.sp, FontWeight.SemiBold, colors.label),
        )
    }
}

// ===== Activity =====

@Composable
fun showActivityList(u: WalletState, onOpen: (Activity) -> Unit) {
    val colors = NeonTheme.colors
    // A null portfolio counts as an empty one, so the empty state also shows while the portfolio
    // has not loaded.
    val activity = u.pf?.activity ?: emptyList()

    if (activity.isEmpty()) {
        EmptyState(
            icon = "clock",
            title = "No activity yet",
            body = "Your buys and sells on CoinClub coins show up here.",
        )
    } else {
        // Current time in seconds, read once per composition and shared by every row's age label.
        val now = System.currentTimeMillis() / 1000
        Column(modifier = Modifier.fillMaxWidth().cardSurface(24.dp)) {
            // Only the first 40 entries are drawn, in the order the list already has. Dividers go
            // between rows and never above the first.
            activity.take(40).forEachIndexed { index, item ->
                if (index > 0) {
                    RowDivider()
                }
                // Any side other than exactly "buy" is drawn as a sale.
                val isBuy = item.side == "buy"
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .pressable(onClick = { onOpen(item) })
                        .padding(horizontal = 16.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank image string becomes null before it reaches TokenIcon, and every
                    // activity row is drawn with the Solana chain argument.
                    TokenIcon(item.image.takeUnless { it.isBlank() }, item.symbol, 42, "solana", 0, null)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = (if (isBuy) "Bought \$" else "Sold \$") + item.symbol,
                            maxLines = 1,
                            style = bodyStyle(15.sp, FontWeight.SemiBold),
                        )
                        // Timestamps above 1e11 are in milliseconds
                        Text(
                            text = MarketFormatter.formatAge(if (item.ts > 1e11) item.ts / 1000 else item.ts, now),
                            modifier = Modifier.padding(top = 2.dp),
                            style = monoStyle(12.sp, FontWeight.Medium, colors.dim),
                        )
                    }
                    // A buy shows a minus before its SOL amount and a plus before its token count;
                    // a sale flips both signs and colors its SOL amount with the accent color.
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = (if (isBuy) "\u2212" else "+") + MarketFormatter.formatFixed(item.sol, 4) + " SOL",
                            style = monoStyle(14.5.sp, color = if (isBuy) colors.ink else colors.accent),
                        )
                        Text(
                            text = (if (isBuy) "+" else "\u2212") + MarketFormatter.formatVolume(item.tokens),
                            modifier = Modifier.padding(top = 2.dp),
                            style = monoStyle(12.sp, FontWeight.Medium, colors.dim),
                        )
                    }
                }
            }
        }
    }
}

// ===== Portfolio Balance Card =====

@Composable
fun showPortfolioBalance(u: WalletState, hideBalances: Boolean, onToggle: () -> Unit) {
    val colors = NeonTheme.colors

    Column(
        modifier = Modifier
            .padding(top = 26.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tapping the label row calls onToggle. The parent then flips hideBalances, which masks
        // this total as well as the per-chain and per-coin amounts.
        Row(
            modifier = Modifier.pressable(onClick = onToggle),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Total balance",
                style = bodyStyle(14.sp, color = colors.dim),
            )
            Spacer(Modifier.width(6.dp))
            tokenIcon("eye", 16.dp, colors.dim)
        }

        // Sum of every position's USD value, recomputed on each composition from the current
        // positions.
        val totalUsd = u.buildPositions.sumOf { it.usd }

        // The skeleton shows only on the first load, when no portfolio exists yet. Later reloads
        // keep showing the last total.
        if (u.loading && u.pf == null) {
            Skeleton(220.dp, 46.dp, 12.dp, Modifier.padding(top = 10.dp))
        } else {
            Text(
                text = if (hideBalances) "\u2022\u2022\u2022\u2022\u2022\u2022" else MarketFormatter.formatUsdDigits(totalUsd, 2),
                modifier = Modifier
                    .padding(top = 6.dp)
                    .drawWithContent { drawContent() },
                maxLines = 1,
                style = headingStyle(46.sp, FontWeight.SemiBold, rememberFlashColor(totalUsd, colors.ink), (-2.5).sp),
            )
        }

        // Each holding's USD value with its 24h change, where one is known
        val rows = u.buildPositions.map { holding ->
            val change = if (holding.native && holding.chain == "solana") {
                // Only Solana holdings can carry a change. Native SOL uses solCh24 and Solana
                // tokens look up ch24 by their lowercased key, so an EVM holding always
                // contributes null.
                u.solCh24
            } else if (!holding.native && holding.chain == "solana") {
                // A token without a key, or whose lowercased key is missing from ch24, gets null
                // here.
                holding.key?.let { u.ch24[it.lowercase(Locale.ROOT)] }
            } else {
                null
            }
            holding.usd to change
        }
        // Same value as totalUsd above, summed again from the pairs.
        val total = rows.sumOf { it.first }

        // Today's change is shown only when known changes cover at least 95% of the value
        val today: Pair<Double, Double>? = if (total < 0.01) {
            // Below one cent no change line is computed, and the row shows "Live balance" instead.
            null
        } else {
            // A change counts only if it is non-null, above -99.9 and finite. The abs of an
            // infinity exceeds Double.MAX_VALUE, and NaN fails every comparison. The -99.9 floor
            // keeps change / 100 + 1 away from zero in the division below.
            val covered = rows.filter { (_, change) ->
                change != null && change > -99.9 && abs(change) <= Double.MAX_VALUE
            }.sumOf { it.first }
            // Example: $100 of SOL at +10% plus a $50 EVM holding gives covered 100 against total
            // 150. That is under 142.5, so no change is shown.
            if (covered < 0.95 * total) {
                null
            } else {
                // Undoes each known change to get the value a day earlier, and keeps unknown
                // holdings at today's value. Example: $100 at +10% plus $3 unknown gives before =
                // 90.91 + 3 = 93.91. The delta is 103 − 93.91 = 9.09, and the percent is (103 /
                // 93.91 − 1) × 100 ≈ 9.68.
                val before = rows.sumOf { (usd, change) ->
                    if (change != null && change > -99.9 && abs(change) <= Double.MAX_VALUE) {
                        usd / (change / 100 + 1)
                    } else {
                        usd
                    }
                }
                // A base of zero or below would divide by zero or flip the sign of the percentage,
                // so the result falls back to no change.
                if (before <= 0.0) null else (total - before) to ((total / before - 1) * 100)
            }
        }

        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (today == null) {
                Text(
                    text = "Live balance",
                    style = bodyStyle(14.sp, color = colors.dim),
                )
            } else {
                val delta = today.first
                // A delta of exactly zero counts as a gain and takes the accent color and a plus
                // sign.
                val deltaColor = if (delta >= 0.0) colors.accent else colors.danger
                val absDelta = abs(delta)
                // Deltas under a cent print as $0.00, while the sign still comes from the
                // unrounded value.
                Text(
                    text = (if (delta >= 0.0) "+" else "\u2212") +
                        (if (absDelta < 0.01) "\$0.00" else MarketFormatter.formatUsdDigits(absDelta, 2)),
                    style = monoStyle(14.sp, color = deltaColor),
                )
                Spacer(Modifier.width(8.dp))
                // The pill gets the percentage half of the pair, and the text before it shows the
                // dollar half.
                showChangePill(today.second)
                Text(
                    text = "  today",
                    style = bodyStyle(13.sp, color = colors.dim),
                )
            }
        }
    }
}

/**
 * Shows one chip per chain with the USD total held there: Solana always, plus the supported EVM
 * chains when evmOn is set. The chips come from this fixed list rather than from the holdings. A
 * chain with no holdings still gets a dimmed chip reading zero, and a holding on a chain outside
 * the list adds to no chip.
 */
@Composable
fun showTokenBalances(u: WalletState, hideBalances: Boolean) {
    val colors = NeonTheme.colors

    // groupBy keeps the order in which chains first appear, but the display order comes from
    // relevantChains below.
    val grouped = u.buildPositions.groupBy { it.chain }
    val chainBalances = grouped.map { (chain, holdings) ->
        chain to holdings.sumOf { it.usd }
    }

    val relevantChains = listOf("solana") + if (u.evmOn) {
        // Each EVM candidate, robinhood included, shows only when ChainRegistry.isSupported
        // returns true for its key.
        listOf("base", "bsc", "eth", "robinhood").filter { ChainRegistry.isSupported(it) }
    } else {
        emptyList()
    }

    Row(
        modifier = Modifier
            .padding(top = 18.dp)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Pairs each listed chain with its summed USD, defaulting to 0.0 when nothing is held
        // there.
        relevantChains.map { chainKey ->
            chainKey to (chainBalances.find { it.first == chainKey }?.second ?: 0.0)
        }.forEach { (chainKey, balance) ->
            Row(
                modifier = Modifier
                    .cardSurface(14.dp)
                    .padding(horizontal = 11.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                chainIcon(chainKey, 18.dp)
                Spacer(Modifier.width(7.dp))
                Column {
                    Text(
                        text = ChainRegistry.findChain(chainKey).name,
                        style = bodyStyle(11.sp, color = colors.dim),
                    )
                    // Masking uses four bullets here. The amount is ink only when positive and dim
                    // at zero.
                    Text(
                        text = if (hideBalances) "\u2022\u2022\u2022\u2022" else MarketFormatter.formatCompactUsd(balance),
                        style = monoStyle(13.sp, color = if (balance > 0.0) colors.ink else colors.dim),
                    )
                }
            }
        }
    }
}

// ===== Coin list =====

@Composable
fun showCoinList(u: WalletState, hideBalances: Boolean, onOpenDetail: (WalletLine) -> Unit) {
    val holdings = u.buildPositions

    // The spinner shows only before the first portfolio arrives. If loading ends with no portfolio
    // and no positions, the empty state shows instead.
    if (u.pf == null && u.loading) {
        Spinner(4)
    } else if (holdings.isEmpty()) {
        EmptyState(
            icon = "wallet",
            title = "No coins yet",
            body = "Receive SOL to start trading.",
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .cardSurface(22.dp),
        ) {
            holdings.forEachIndexed { index, holding ->
                if (index > 0) {
                    RowDivider()
                }
                // Each row's tap reports the whole WalletLine, and WalletScreen opens it only when
                // the line has a key.
                showCoinRow(holding, hideBalances) { onOpenDetail(holding) }
            }
        }
    }
}

/**
 * Lists the portfolio's created coins in their given order with no cap, and each row's tap goes to
 * onOpen. A null portfolio reads as none created.
 */
@Composable
fun showCreatedCoins(u: WalletState, onOpen: (CreatedCoin) -> Unit) {
    val colors = NeonTheme.colors
    val created = u.pf?.created ?: emptyList()

    if (created.isEmpty()) {
        EmptyState(
            icon = "plus",
            title = "No coins created",
            body = "Tap + to make your first coin.",
        )
    } else {
        Column(modifier = Modifier.fillMaxWidth().cardSurface(24.dp)) {
            created.forEachIndexed { index, coin ->
                if (index > 0) {
                    RowDivider()
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .pressable(onClick = { onOpen(coin) })
                        .padding(horizontal = 16.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank image string becomes null before it reaches TokenIcon, and every
                    // created coin is drawn with the Solana chain argument.
                    TokenIcon(coin.image.takeUnless { it.isBlank() }, coin.symbol, 44, "solana", 16, null)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = coin.name,
                            maxLines = 1,
                            style = bodyStyle(15.5.sp, FontWeight.SemiBold),
                        )
                        Text(
                            text = "\$" + coin.symbol,
                            modifier = Modifier.padding(top = 2.dp),
                            style = monoStyle(12.5.sp, FontWeight.Medium, colors.dim),
                        )
                    }
                    tokenIcon("chev", 18.dp, colors.dimmer)
                }
            }
        }
    }
}

// ===== Input field =====

@Composable
fun labeledInput(
    label: String,
    v: String,
    modifier: Modifier,
    mono: Boolean = false,
    singleLine: Boolean = true,
    minHeight: Float = 54f,
    maxLength: Int = 400,
    onChange: (String) -> Unit,
) {
    val colors = NeonTheme.colors
    Column(modifier = modifier) {
        Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            style = bodyStyle(13.sp, FontWeight.SemiBold, colors.dim),
        )
        // minHeight is a plain Float turned into dp here, so 54f sets a 54 dp floor; a multi-line
        // field can grow past it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight.dp)
                .cardSurface(16.dp)
                .padding(horizontal = 14.dp, vertical = 15.dp),
        ) {
            // The field only ever shows v, so the caller must store what onChange hands back, or
            // typing has no visible effect.
            BasicTextField(
                value = v,
                onValueChange = { onChange(it.take(maxLength)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = if (mono) monoStyle(14.sp, FontWeight.Medium) else bodyStyle(15.sp),
                singleLine = singleLine,
                cursorBrush = SolidColor(colors.accent),
            )
        }
    }
}

/**
 * Draws one holding: a chain or token icon, then title and amount on the left, and USD value with
 * the 24h badge on the right.
 */
@Composable
fun showCoinRow(
    holding: WalletLine,
    hideBalances: Boolean,
    onOpenDetail: () -> Unit,
) {
    val colors = NeonTheme.colors
    // The row responds to taps only when the holding has a key; otherwise pressable is disabled
    // and the row stays inert.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pressable(enabled = holding.key != null, onClick = onOpenDetail)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Native coins use the chain's own icon. Tokens go through TokenIcon with their icon,
        // symbol and chain.
        if (holding.native) {
            chainIcon(holding.chain, 40.dp)
        } else {
            TokenIcon(holding.icon, holding.symbol, 40, holding.chain, 16, null)
        }
        Spacer(Modifier.width(12.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = holding.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = bodyStyle(15.sp, FontWeight.SemiBold),
            )
            // Masked amounts use three bullets. Unmasked ones join formatVolume of the amount, a
            // space and the symbol.
            Text(
                text = if (hideBalances) "\u2022\u2022\u2022" else MarketFormatter.formatVolume(holding.amount) + " " + holding.symbol,
                modifier = Modifier.padding(top = 3.dp),
                maxLines = 1,
                style = monoStyle(12.5.sp, FontWeight.Medium, colors.dim),
            )
        }

        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = if (hideBalances) "\u2022\u2022\u2022" else MarketFormatter.formatUsdDigits(holding.usd, 2),
                style = monoStyle(15.sp, FontWeight.SemiBold, rememberFlashColor(holding.usd, colors.ink)),
            )
            val change = holding.pct
            if (change != null) {
                showPercentBadge(change, 12.5.sp, Modifier.padding(top = 3.dp))
            } else {
                // A single-space placeholder in the badge's text size keeps rows the same height
                // whether or not a change is known.
                Text(
                    text = " ",
                    style = monoStyle(12.5.sp),
                )
            }
        }
    }
}

// ===== Bottom sheet =====

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showModalSheet(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val colors = NeonTheme.colors
    // skipPartiallyExpanded opens the sheet straight to full height. onDismissRequest fires on a
    // scrim tap, a swipe down or back. The sheet stays up until the caller stops composing it,
    // which is why every caller clears its sheet state in onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
        containerColor = colors.sheet,
        scrimColor = colors.scrim,
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(colors.dimmer, CircleShape),
            )
        },
    ) {
        content()
    }
}

// ===== Receive =====

@Composable
fun showReceiveSheet(u: WalletState, onDismiss: () -> Unit) {
    val colors = NeonTheme.colors
    val context = LocalContext.current

    // Solana always comes first, paired with u.address. Each visible EVM chain is then added with
    // the one shared EVM address, but only when evmOn is set and that address exists.
    val options = buildList {
        add("solana" to u.address)
        if (u.evmOn) {
            val evmAddress = u.evmAddress
            if (evmAddress != null) {
                EvmChains.VISIBLE.forEach { add(it.key to evmAddress) }
            }
        }
    }

    // The selection starts on Solana and survives recomposition. It has no key, so it resets only
    // when the sheet leaves composition.
    val chain = remember { mutableStateOf("solana") }
    // Falls back to the Solana address if the selected chain has no entry or a null one. With no
    // Solana address either, the function returns early and draws no sheet.
    val address = options.firstOrNull { it.first == chain.value }?.second ?: u.address ?: return

    val chainName = if (chain.value == "solana") {
        "Solana"
    } else {
        // first assumes every non-Solana key is in EvmChains.ALL and throws NoSuchElementException
        // otherwise. The chips come from EvmChains.VISIBLE, so ALL has to hold every visible key.
        EvmChains.ALL.first { it.key == chain.value }.name
    }
    val native = if (chain.value == "solana") {
        "SOL"
    } else {
        EvmChains.ALL.first { it.key == chain.value }.native
    }

    showModalSheet(onDismiss) {
        // The chain MutableState itself is passed along, so a write to it recomposes this function
        // and recomputes address, chain name and native symbol. Null addresses in options are
        // replaced by the resolved address before the hand-off.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 8.dp),
        ) {
            // Chain chips, the QR code with the chain's badge, the address and the copy button.
            with(ReceiveSheet(native, chainName, options.map { it.first to (it.second ?: address) }, address, context, chain)) { Content() }
        }
    }
}

// ===== Send flow =====

@Composable
fun showSendForm(u: WalletState, h: TradeViewModel, request: ScanResult?, onDismiss: () -> Unit) {
    val colors = NeonTheme.colors
    // All three fields are seeded from request once, when the sheet first composes. remember has
    // no key, so a new request arriving while the sheet is open does not reset them. WalletScreen
    // clears sendRequest on dismiss and before a plain Send.
    val address = remember {
        mutableStateOf(
            when (request) {
                is Sol -> request.address
                is Evm -> request.address
                else -> ""
            },
        )
    }
    // A null amount in either request kind becomes an empty field.
    val amount = remember {
        mutableStateOf(
            when (request) {
                is Sol -> request.amount
                is Evm -> request.amount
                else -> null
            } ?: "",
        )
    }
    // An EVM request without a chain falls back to base. Any other request, or none, starts on
    // Solana.
    val chosen = remember {
        mutableStateOf(if (request is Evm) request.chain ?: "base" else "solana")
    }

    val isSolana = chosen.value == "solana"
    val isEvm = !isSolana
    // Balance entry for the chosen chain. It is null on Solana and whenever no EVM balance entry
    // matches.
    val bal = u.evm?.bals?.firstOrNull { it.chain.key == chosen.value }
    val evmChain = EvmChains.ALL.firstOrNull { it.key == chosen.value }
    // The symbol falls back to ETH if the chosen key is not in EvmChains.ALL.
    val symbol = if (isSolana) "SOL" else evmChain?.native ?: "ETH"

    // USD price of one unit of the native coin on the chosen chain
    val price = if (isSolana) {
        u.solUsd
    } else if (bal != null) {
        // Derived as usd / native. For example, 1500 USD over 0.5 native gives 3000. A zero or
        // missing native amount gives a price of 0.
        if ((bal.native ?: 0.0) > 0.0) (bal.usd ?: 0.0) / bal.native!! else 0.0
    } else {
        0.0
    }

    // Leaves room for network fees
    val max = (
        if (isSolana) {
            // Solana takes the larger of the portfolio and wallet balances minus a fixed 0.001, so
            // 1.2 and 1.0 give 1.199. EVM keeps 98%, so 0.5 gives 0.49. coerceAtLeast turns
            // results such as 0.0005 − 0.001 into 0.
            maxOf(u.pf?.sol ?: 0.0, u.solBal ?: 0.0) - 0.001
        } else {
            (bal?.native ?: 0.0) * 0.98
        }
        ).coerceAtLeast(0.0)
    // Text that does not parse as a number, including a decimal comma, counts as 0 and keeps the
    // slide locked.
    val nt = amount.value.toDoubleOrNull() ?: 0.0

    showModalSheet(onDismiss = { onDismiss() }) {
        // The sheet body gets everything in one call, including the three MutableStates. Edits
        // made there recompose this function and refresh price, max and nt.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 8.dp),
        ) {
            // Chain chips, recipient, amount with its USD estimate and Max, and the slide to send.
            invoke(symbol, isEvm, evmChain, u, request, nt, max, h, onDismiss, chosen, amount, address, price)
        }
    }
}

// ===== Sign-in prompt =====

@Composable
fun showSignInPrompt(loading: Boolean, onSignIn: () -> Unit, error: String?) {
    val colors = NeonTheme.colors
    Column(
        modifier = Modifier
            .padding(top = 40.dp)
            .fillMaxWidth()
            .cardSurface(26.dp)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.linearGradient(listOf(colors.brandLight, colors.brand))),
            contentAlignment = Alignment.Center,
        ) {
            tokenIcon("wallet", 30.dp, Color.White)
        }
        Text(
            text = "Your wallet",
            modifier = Modifier.padding(top = 16.dp),
            style = titleStyle(22.sp),
        )
        // loading only swaps this body text. The button's label and spinner follow
        // WalletBridge.googleInProgress, collected just below.
        Text(
            text = if (loading) {
                "Setting up your wallet\u2026"
            } else {
                "Sign in with Google to get your wallet. It's the same wallet as on coinclub.example \u2014 no seed phrase to write down."
            },
            modifier = Modifier.padding(top = 8.dp),
            style = bodyStyle(14.sp, color = colors.dim).copy(textAlign = TextAlign.Center, lineHeight = 20.sp),
        )
        Spacer(Modifier.height(20.dp))

        val opening by WalletBridge.googleInProgress.collectAsState()
        // The button calls onSignIn on tap, and WalletScreen supplies
        // WalletBridge.signInWithGoogle for it.
        primaryButton(
            if (opening) "Opening Google\u2026" else "Continue with Google",
            Modifier
                .fillMaxWidth()
                .semantics { role = Role.Button },
            height = 54,
            fontSize = 18,
            brush = Brush.linearGradient(listOf(colors.brand, colors.brandDeep)),
            glow = colors.brand,
            textColor = Color.White,
            loading = opening,
            onClick = onSignIn,
        )

        // This link calls WalletBridge.openOtherSignIn directly rather than going through a
        // callback parameter.
        Text(
            text = "Other sign-in options",
            modifier = Modifier
                .padding(top = 6.dp)
                .clip(RoundedCornerShape(10.dp))
                .pressable(onClick = { WalletBridge.openOtherSignIn() })
                .semantics { role = Role.Button }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            style = bodyStyle(14.sp, FontWeight.SemiBold, colors.link),
        )
        // The error text is shown as given, centered in the danger color under the buttons.
        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.padding(top = 10.dp),
                style = bodyStyle(13.sp, color = colors.danger).copy(textAlign = TextAlign.Center),
            )
        }
    }
}

// ===== Swap =====

@Composable
fun showSwapForm(u: WalletState, onDismiss: () -> Unit, onSwapped: (String, Boolean) -> Unit) {
    val colors = NeonTheme.colors
    // Chain, buy-or-sell direction and search text live in remembered state, which resets only
    // when the sheet leaves composition.
    val chosen = remember { mutableStateOf("solana") }
    val buying = remember { mutableStateOf(true) }
    val query = remember { mutableStateOf("") }

    // first throws if chosen holds a key outside EvmChains.ALL, while the chain chips below come
    // from EvmChains.VISIBLE.
    val nativeSym = if (chosen.value == "solana") {
        "SOL"
    } else {
        EvmChains.ALL.first { it.key == chosen.value }.native
    }

    // EVM chains are offered here only when evmOn is set and an EVM address is present.
    val chains = buildList {
        add("solana")
        if (u.evmOn && u.evmAddress != null) {
            EvmChains.VISIBLE.forEach { add(it.key) }
        }
    }

    // Tokens held on the chosen chain that can be traded
    val tokens = u.buildPositions.filter { it.chain == chosen.value && !it.native && it.key != null }

    // tokens is copied into a new ArrayList before the hand-off. chosen, buying and query are
    // passed as MutableStates, so changes recompose this function and refilter tokens. The built
    // object is then invoked with the column's scope.
    showModalSheet(onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 8.dp),
        ) {
            // Chain chips, buy or sell, the tokens to pick and a pasted address.
            SwapSheetContent(chains, onSwapped, chosen, nativeSym, buying, ArrayList(tokens), query)(this)
        }
    }
}

// ===== Wallet root =====

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(
    open: (String) -> Unit,
    trade: (String, Boolean) -> Unit,
    settings: () -> Unit,
    create: () -> Unit,
    showReceive: Boolean,
    onReceiveShown: () -> Unit,
    viewModel: TradeViewModel = hiltViewModel(),
) {
    // State is read through .value inside the content, so each new WalletState from the view model
    // recomposes the screen.
    val state = viewModel.state.collectAsState()
    val session = WalletBridge.connectInProgress.collectAsState()
    val authError = WalletBridge.authError.collectAsState()
    // Names the open sheet: scan, send, swap, receive or deposit. Null or any other value shows no
    // sheet.
    val sheet = remember { mutableStateOf<String?>(null) }
    // The scanner's request, consumed by the send sheet. Null opens a blank send form.
    val sendRequest = remember { mutableStateOf<ScanResult?>(null) }
    val hideBalances = remember { mutableStateOf(false) }
    val tab = remember { mutableIntStateOf(0) }

    // When the caller asks for the receive sheet, it opens and onReceiveShown lets the caller
    // clear its flag. The effect reruns only when showReceive changes, so a flag left true does
    // not reopen the sheet after it is dismissed.
    LaunchedEffect(showReceive) {
        if (showReceive) {
            sheet.value = "receive"
            onReceiveShown()
        }
    }

    // Keyed on the message, so each new message restarts the 2.5 s countdown before clearToast. A
    // null message leaves the effect idle, and a repeat of the same text does not restart it.
    LaunchedEffect(state.value.msg) {
        if (state.value.msg != null) {
            delay(2500)
            viewModel.clearToast()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Pull-to-refresh calls reload, and the indicator shows while the state's refreshing flag
        // is set.
        PullToRefreshBox(
            isRefreshing = state.value.refreshing,
            onRefresh = { viewModel.reload() },
            modifier = Modifier.fillMaxSize(),
        ) {
            val u = state.value
            val colors = NeonTheme.colors
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Wallet",
                        modifier = Modifier.weight(1f),
                        style = titleStyle(22.sp),
                    )
                    Box(modifier = Modifier.pressable(onClick = create).padding(8.dp)) {
                        tokenIcon("plus", 22.dp, colors.dim)
                    }
                    Box(modifier = Modifier.pressable(onClick = settings).padding(8.dp)) {
                        tokenIcon("gear", 22.dp, colors.dim)
                    }
                }

                // Signed-in is judged by the wallet state's Solana address, while the prompt's
                // progress and error come from WalletBridge.
                if (u.address == null) {
                    showSignInPrompt(session.value, { WalletBridge.signInWithGoogle() }, authError.value)
                } else {
                    // The balance card's tap flips hideBalances, which the chain chips and coin
                    // list below also read.
                    showPortfolioBalance(u, hideBalances.value) { hideBalances.value = !hideBalances.value }

                    showTokenBalances(u, hideBalances.value)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 22.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        showActionButton("receive", "Receive", true) { sheet.value = "receive" }
                        // Clears any earlier scanned request so the send form opens empty.
                        showActionButton("send", "Send") {
                            sendRequest.value = null
                            sheet.value = "send"
                        }
                        showActionButton("swap", "Swap") { sheet.value = "swap" }
                        showActionButton("scan", "Scan") { sheet.value = "scan" }
                    }

                    // Sub-tabs: Coins / Activity / Created
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp, bottom = 12.dp),
                    ) {
                        // The tapped label's index becomes the tab. The selected label is drawn in
                        // ink and the rest dim.
                        listOf("Coins", "Activity", "Created").forEachIndexed { index, label ->
                            Text(
                                text = label,
                                modifier = Modifier
                                    .weight(1f)
                                    .pressable(onClick = { tab.intValue = index })
                                    .padding(vertical = 8.dp),
                                style = bodyStyle(
                                    14.sp,
                                    FontWeight.SemiBold,
                                    if (tab.intValue == index) colors.ink else colors.dim,
                                ).copy(textAlign = TextAlign.Center),
                            )
                        }
                    }

                    // Any tab value other than 0 or 1 shows created coins. A holding without a key
                    // opens nothing, while activity and created rows open by their mint.
                    when (tab.intValue) {
                        0 -> showCoinList(u, hideBalances.value) { holding -> holding.key?.let(open) }
                        1 -> showActivityList(u) { open(it.mint) }
                        else -> showCreatedCoins(u) { open(it.mint) }
                    }

                    Spacer(Modifier.height(24.dp))
                }
            }
        }

        // The toast floats over the whole screen at the top. The exact message "Sent" gets a
        // longer text and true as its first argument; every other message is shown as is.
        val toast = state.value.msg
        if (toast != null) {
            showToast(
                toast == "Sent",
                if (toast == "Sent") "Sent \u2014 it can take a few seconds to show" else toast,
                Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 8.dp),
            )
        }
    }

    // Sheets are composed after the refresh box, outside it, so they draw over the screen. Only
    // one can be open at a time because a single string picks it.
    when (sheet.value) {
        "scan" -> ScanScreen(
            onResult = { request: ScanResult ->
                sendRequest.value = request
                // A scanned request replaces the scanner with a send form seeded from that
                // request. onShowMyQr switches to the receive sheet.
                sheet.value = "send"
            },
            onBack = { sheet.value = null },
            onShowMyQr = { sheet.value = "receive" },
        )
        "send" -> showSendForm(state.value, viewModel, sendRequest.value) {
            // Dismissing the send form also drops the scanned request, so the next Send starts
            // blank.
            sheet.value = null
            sendRequest.value = null
        }
        "swap" -> showSwapForm(
            state.value,
            onDismiss = { sheet.value = null },
            onSwapped = { key, buy ->
                sheet.value = null
                trade(key, buy)
            },
        )
        "receive", "deposit" -> showReceiveSheet(state.value) { sheet.value = null }
        else -> {}
    }
}

// EVM mints are keyed as "chain:mint"; Solana mints are used as they are
fun chainScopedKey(chain: MutableState<String>, mint: String): String {
    // Reads the chain state's current value. For example, chain base and mint 0xAbC give
    // base:0xabc, while on solana the mint comes back unchanged, case included, since base58 is
    // case-sensitive.
    var key = mint
    if (chain.value != "solana") {
        key = chain.value + ":" + mint.lowercase(Locale.ROOT)
    }
    return key
}

/**
 * Returns the flag's current value. Reading it during composition subscribes the caller to later
 * changes.
 */
fun readFlag(flag: MutableState<Boolean>): Boolean = flag.value

fun tokenAddressMap(): Map<String, String> = tokenAddresses

fun encodeQrCode(contents: String): Bitmap {
    // Renders a 520 by 520 pixel QR code. QRCodeWriter scales the code to fill the requested size,
    // and the MARGIN hint sets a quiet zone of 1 module.
    val w = 520
    val h = 520
    // encode throws WriterException when the contents cannot be encoded, for example when they
    // exceed QR capacity. Nothing here catches it.
    val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, w, h, mapOf(EncodeHintType.MARGIN to 1))
    // RGB_565 has no alpha channel, which is enough for two opaque colors and uses half the memory
    // of ARGB_8888.
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
    for (x in 0 until w) {
        for (y in 0 until h) {
            // Set modules get the fixed opaque color constant and unset ones get white, one
            // setPixel call per pixel, 270,400 calls in all.
            bmp.setPixel(x, y, if (matrix.get(x, y)) 0xFF0B0B14.toInt() else android.graphics.Color.WHITE)
        }
    }
    return bmp
}
