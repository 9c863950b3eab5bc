/*
 * Two small composables for settings-style sections: SectionHeader puts a muted label above a card
 * whose rows the caller supplies, and LabelChip draws a round coloured badge around a glyph. The
 * file shares the ComposeHelpers JvmName and multifile flag with HomeScreen and MainScreenContent,
 * so their top-level functions compile into one ComposeHelpers facade class for Java callers.
 */
@file:JvmName("ComposeHelpers")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.theme.NeonTheme

// Section pieces the screens call through the ComposeHelpers facade.

/** A titled section: the title above its rows on one card. */
@Composable
fun SectionHeader(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The 18dp side padding insets both the title and the card from the screen edges.
    Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp)) {
        // The 4dp start padding sets the title slightly in from the card's edge, and the 8dp
        // bottom gap separates it from the card.
        Text(title, Modifier.padding(start = 4.dp, bottom = 8.dp), style = labelStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.muted))
        // The caller's rows run in this inner column's ColumnScope, so they stack vertically on
        // the cardSurface with an 18dp corner radius.
        Column(Modifier.fillMaxWidth().cardSurface(18.dp), content = content)
    }
}

/** A round chip holding the glyph [icon] on [color]. */
@Composable
fun LabelChip(icon: String, color: Color) {
    // Clipping to a circle before the background makes the fill round; the 32dp box centres the
    // 16dp glyph, leaving 8dp on every side.
    Box(Modifier.size(32.dp).clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
        // The glyph is always drawn in the theme's ink colour, whatever [color] the chip has.
        tokenIcon(icon, 16.dp, NeonTheme.colors.ink)
    }
}
