package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.market.MarketFormatter
import app.theme.NeonTheme

/** A signed percent change in the up or down colour; a dash in the muted colour when unknown. */
@Composable
fun PercentChange(value: Double?, size: TextUnit, modifier: Modifier = Modifier) {
    val colors = NeonTheme.colors
    val color = when {
        value == null -> colors.muted
        value >= 0 -> colors.up
        else -> colors.down
    }
    Text(MarketFormatter.formatPercent(value, true), modifier, maxLines = 1, style = monoStyle(size, FontWeight.SemiBold, color))
}
