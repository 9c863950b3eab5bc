/*
 * Lays out one header row for a list section: a filled icon and the title in the accent font on
 * the left, an optional muted count beside them, and an optional link at the right edge. Which
 * parts appear depends only on whether count and onViewAll are null.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.theme.NeonTheme

/** A list section's title with its [icon], an optional [count] and an optional "View all". */
@Composable
fun SectionHeader(title: String, icon: String, color: Color, count: Int?, onViewAll: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        tokenIcon(icon, 18.dp, color, filled = true)
        Spacer(Modifier.width(8.dp))
        Text(title, style = titleStyle(17.sp))
        if (count != null) {
            Spacer(Modifier.width(6.dp))
            Text(count.toString(), style = monoStyle(12.sp, FontWeight.SemiBold, NeonTheme.colors.muted))
        }
        // The weighted spacer takes all the width that is left, so the link sits flush right
        // whether or not the count is shown.
        Spacer(Modifier.weight(1f))
        if (onViewAll != null) {
            Text("View all \u203a", Modifier.tappable(onViewAll), style = sansStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.link))
        }
    }
}
