package app.ui

import androidx.compose.ui.graphics.Color
import app.theme.NeonTheme

/** The colour of a frame's rarity ("common", "rare", "epic", "legendary"). */
fun rarityColor(rarity: String): Color = when (rarity) {
    "rare" -> NeonTheme.colors.link
    "epic" -> NeonTheme.colors.purple
    "legendary" -> NeonTheme.colors.gold
    else -> NeonTheme.colors.muted
}
