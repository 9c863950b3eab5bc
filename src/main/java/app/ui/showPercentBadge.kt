package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.market.MarketFormatter
import app.theme.NeonTheme

/** A signed percent change in the up or down colour, [size] high. */
@Composable
fun showPercentBadge(pct: Double, size: TextUnit, modifier: Modifier = Modifier) {
    val colors = NeonTheme.colors
    Text(MarketFormatter.formatPercent(pct, true), modifier, style = monoStyle(size, FontWeight.Medium, if (pct >= 0) colors.up else colors.down))
}
