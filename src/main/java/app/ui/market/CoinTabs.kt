/*
 * Shows market coins as tabbed lists: COIN_TABS pairs each tab key with its text, CoinTab shows
 * one tab's coins in a lazy list, and CoinCard draws the row for one coin. CoinTab keeps the coin
 * list and a loading flag per tab key, and a reload counter that outlives tab changes. It passes
 * these same state holders to loadCoins, run once per tab key, and to coinListItems, which builds
 * the list content. CoinCard picks one change value by tab key and uses it for both the sparkline
 * colour and the arrow badge.
 */
package app.ui.market

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.ChainIcon
import app.icons.tabBarHeight
import app.market.MarketFormatter
import app.theme.NeonTheme
import java.util.Locale

/**
 * The first value of each pair is the key that CoinTab takes as its tab and that CoinCard compares
 * with "movers" and "new"; the second is readable text.
 */
val COIN_TABS: List<Pair<String, String>> = listOf("coins" to "Coins", "movers" to "Movers", "new" to "New", "held" to "Most held")

@Composable
fun CoinTab(tab: String, open: (String) -> Unit, header: (@Composable () -> Unit)? = null) {
    // Starts from the cached list of this tab, if there is one.
    val coins = remember(tab) { mutableStateOf(coinListCache[tab]) }
    // Keyed on tab, so switching tabs gets a fresh false flag. reload is not keyed, so its count
    // carries over from one tab to the next.
    val loading = remember(tab) { mutableStateOf(false) }
    val reload = remember { mutableIntStateOf(0) }
    // The effect restarts only when tab changes, and the previous run is cancelled then. A change
    // to reload alone does not restart it.
    LaunchedEffect(tab) {
        loadCoins(tab, coins, loading, reload)
    }
    // The test tag is the tab key, so UI tests can find each tab's list by that key.
    LazyColumn(
        modifier = Modifier.fillMaxSize().semantics { testTag = tab },
        contentPadding = PaddingValues(18.dp, 10.dp, 18.dp, tabBarHeight())
    ) {
        // The state holders themselves are passed, not their values, so the list content reads
        // whatever values they hold when it is built.
        coinListItems(header, coins, loading, tab, open, reload)
    }
}

/**
 * The whole row is tappable. Left to right it holds the avatar with an optional chain badge, the
 * name column, the sparkline and the market cap column.
 */
@Composable
fun CoinCard(c: XCoin, tab: String, sparkChildren: List<Double>, tagText: String? = null, onClick: () -> Unit) {
    // Movers and New rank by the 1h change, the other tabs by 24h; each falls back to the other one.
    val change = if (tab == "movers" || tab == "new") c.ch1h ?: c.ch24h else c.ch24h ?: c.ch1h
    // Whole seconds, the same unit as createdAtSec. For example, a coin created 1,800 s ago is
    // fresh and its age gets the accent colour, while one created 7,200 s ago gets the success
    // colour.
    val nowSec = System.currentTimeMillis() / 1000
    val createdAt = c.createdAtSec
    // Launched less than an hour ago.
    val isFresh = createdAt != null && nowSec - createdAt < 3_600
    // The launch age is only shown for a time between 1 and now.
    val launchedAt = createdAt?.takeIf { it in 1..nowSec }
    Row(
        Modifier.fillMaxWidth().tappable(onClick).padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(56.dp)) {
            Box(Modifier.size(56.dp).clip(RoundedCornerShape(14.dp))) {
                DrawPanels.TokenAvatar(c.icon, c.symbol, size = 56.dp)
            }
            if (tagText != null) {
                // Offset 3dp past the avatar's bottom-end corner. Only the inner Box is clipped,
                // so the badge can overhang the avatar.
                Box(
                    Modifier.align(Alignment.BottomEnd).offset(3.dp, 3.dp).clip(RoundedCornerShape(6.dp))
                        .background(NeonTheme.colors.surfaceAlt).padding(2.dp)
                ) {
                    ChainIcon(tagText, 16)
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The check mark and its 5dp gap appear only for verified coins, so unverified
                // names start flush.
                if (c.verified) {
                    Box(
                        Modifier.size(15.dp).clip(CircleShape).background(NeonTheme.colors.success),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("\u2713", style = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold, color = NeonTheme.colors.onSuccess))
                    }
                    Spacer(Modifier.width(5.dp))
                }
                // With fill = false the name can shrink and wrap to two lines instead of pushing
                // HOT out. It does not stretch, so HOT sits right after the name.
                Text(
                    c.name, Modifier.weight(1f, fill = false), overflow = TextOverflow.Ellipsis, maxLines = 2,
                    style = TextStyle(fontSize = 15.5.sp, fontWeight = FontWeight.SemiBold)
                )
                if (c.hot) {
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "HOT",
                        Modifier.border(1.dp, NeonTheme.colors.danger, RoundedCornerShape(99.dp)).padding(horizontal = 6.dp),
                        style = TextStyle(fontSize = 9.5.sp, fontWeight = FontWeight.SemiBold, color = NeonTheme.colors.danger)
                    )
                }
            }
            Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    c.symbol, Modifier.weight(1f, fill = false), overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = TextStyle(fontSize = 12.5.sp, color = NeonTheme.colors.textMuted)
                )
                if (launchedAt != null) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "\ud83c\udf31 " + MarketFormatter.age(launchedAt, nowSec), maxLines = 1,
                        style = TextStyle(
                            fontSize = 12.sp, fontWeight = FontWeight.Medium,
                            color = if (isFresh) NeonTheme.colors.accent else NeonTheme.colors.success
                        )
                    )
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        // A null change counts as 0.0, so the line is drawn in the success colour.
        DrawPanels.Spark(
            sparkChildren,
            if ((change ?: 0.0) >= 0.0) NeonTheme.colors.success else NeonTheme.colors.danger,
            Modifier.size(60.dp, 32.dp),
            0f
        )
        Spacer(Modifier.width(8.dp))
        // A minimum width of 78dp keeps this column from shrinking when the values are short.
        Column(Modifier.widthIn(min = 78.dp), horizontalAlignment = Alignment.End) {
            Text(MarketFormatter.mcap(c.mcap), maxLines = 1, style = DrawPanels.numberStyle(16.sp, FontWeight.SemiBold))
            val up = (change ?: 0.0) >= 0.0
            // A null change shows no badge at all, though the sparkline still gets a colour.
            if (change != null) {
                val arrow = if (up) "\u2191 " else "\u2193 "
                val abs = Math.abs(change)
                // Locale.US fixes the separators. For example, 1234.56 gives "1,235%", 12.34 gives
                // "12.3%", and -3.26 gives "↓ 3.3%".
                val percent = if (abs >= 100.0) String.format(Locale.US, "%,.0f%%", abs) else String.format(Locale.US, "%.1f%%", abs)
                val color = if (up) NeonTheme.colors.success else NeonTheme.colors.danger
                // The background is the same colour at 15% alpha, so rises show a green tint and
                // falls a red one.
                Text(
                    arrow + percent,
                    Modifier.padding(top = 4.dp).clip(RoundedCornerShape(6.dp)).background(color.copy(alpha = 0.15f))
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                    maxLines = 1,
                    style = TextStyle(fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold, color = color)
                )
            }
        }
    }
}
