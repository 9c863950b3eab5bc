package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.market.MarketFormatter
import app.ui.BackHeader
import app.ui.Components
import app.ui.MiniChart
import app.ui.PercentChange
import app.ui.PillButton
import app.ui.TokenIcon
import `fun`.beldara.app.core.MarketRow

/** Top of a pushed board screen: back arrow, title and an optional subtitle, with an optional trailing slot. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit, subtitle: String? = null, trailing: (@Composable () -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().padding(end = 18.dp), verticalAlignment = Alignment.CenterVertically) {
        BackHeader(onBack)
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = Components.titleStyle(24.sp, color = NeonTheme.colors.ink))
            subtitle?.let { Text(it, style = Components.bodyStyle(13.sp, color = NeonTheme.colors.muted)) }
        }
        trailing?.invoke()
    }
}

/**
 * One coin of a market list: icon, name, ticker and age, its sparkline ([spark], else the row's
 * own path), market cap and change; a tap opens it ([onClick]). When [expanded], a bonding-curve
 * coin shows how full its curve is, and Buy opens it ready to buy ([onAction]). [index] of [count]
 * is the row's place in its list.
 */
@Composable
fun MarketCard(row: MarketRow, expanded: Boolean, index: Int, count: Int, spark: List<*>, onClick: () -> Unit, onAction: () -> Unit) {
    val colors = NeonTheme.colors
    val points = spark.filterIsInstance<Number>().map { it.toDouble() }.ifEmpty { row.path }
    val change = row.ch24h ?: row.ch1h ?: row.ch5m
    val nowSec = System.currentTimeMillis() / 1000
    Column(Components.pressable(3, Components.card(Modifier.fillMaxWidth()), onClick, true).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(row.icon, row.symbol, 44, row.chain, 16, null)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = Components.titleStyle(15.sp, color = colors.ink))
                val age = row.createdAtSec?.takeIf { it in 1..nowSec }?.let { " · " + MarketFormatter.formatAge(it, nowSec) } ?: ""
                Text("$" + row.symbol.trimStart('$') + age, maxLines = 1, style = Components.bodyStyle(12.5.sp, color = colors.muted))
            }
            MiniChart(points, if ((change ?: 0.0) >= 0.0) colors.up else colors.down, Modifier.size(54.dp, 24.dp), 0f)
            Column(Modifier.width(88.dp), horizontalAlignment = Alignment.End) {
                Text(MarketFormatter.formatCompactUsd(row.mcap), maxLines = 1, style = Components.numberStyle(15.sp, color = colors.ink))
                PercentChange(change, 12.5.sp, Modifier.padding(top = 3.dp))
            }
        }
        if (expanded) {
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                val progress = row.progress
                if (progress != null && progress < 100.0) {
                    LinearProgressIndicator(progress = { (progress / 100.0).toFloat().coerceIn(0f, 1f) },
                        modifier = Modifier.weight(1f).height(4.dp), color = colors.up, trackColor = colors.track)
                } else {
                    Spacer(Modifier.weight(1f))
                }
                PillButton("Buy", Modifier.width(84.dp), height = 34.dp, onClick = onAction)
            }
        }
    }
}

/**
 * One figure of a stats row: [label] small and muted over [value], drawn in [color] (the ink when
 * unspecified).
 */
@JvmName("SectionHeader")
@Composable
fun SectionHeader(label: String, value: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    val colors = NeonTheme.colors
    Column(Components.card(modifier).padding(12.dp)) {
        Text(label, maxLines = 1, style = Components.labelStyle(11.5.sp, color = colors.muted))
        Text(value, Modifier.padding(top = 2.dp), maxLines = 1,
            style = Components.numberStyle(16.sp, color = if (color == Color.Unspecified) colors.ink else color))
    }
}

/** The leaderboard podium's colours, first place to third: gold, silver, bronze. */
@JvmField
val podiumColors: List<Color> = listOf(Color(0xFFFFD700), Color(0xFFC0C0C0), Color(0xFFCD7F32))
