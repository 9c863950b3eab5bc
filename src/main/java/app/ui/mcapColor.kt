package app.ui

import androidx.compose.ui.graphics.Color
import app.theme.NeonTheme

/** The market cap's colour: gold from 1M USD up, [base] below. */
fun mcapColor(mcap: Double, base: Color): Color = if (mcap >= 1_000_000.0) NeonTheme.colors.gold else base
