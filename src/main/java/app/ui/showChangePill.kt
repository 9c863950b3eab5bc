/*
 * Draws a percent change as a rounded pill. The sign of pct picks the up or down colour, used at
 * full strength for the text and at 14% alpha for the background.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.MarketFormatter
import app.theme.NeonTheme

/** A signed percent change on a tint of the up or down colour. */
@Composable
fun showChangePill(pct: Double) {
    val colors = NeonTheme.colors
    // Zero counts as up, so a flat 0% change shows in the up colour.
    val tint = if (pct >= 0) colors.up else colors.down
    Text(
        MarketFormatter.formatPercent(pct, true),
        Modifier.background(tint.copy(alpha = 0.14f), RoundedCornerShape(8.dp)).padding(horizontal = 7.dp, vertical = 2.dp),
        style = monoStyle(12.5.sp, FontWeight.SemiBold, tint),
    )
}
