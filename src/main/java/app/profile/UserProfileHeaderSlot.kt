package app.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.bodyStyle
import `fun`.beldara.app.core.MarketRow

/** The home header's slot (TokenPanelContent case 2): the site's own coin, if it has one. */
@Composable
fun UserProfileHeaderSlot(official: MarketRow?) {
    if (official != null) {
        Text("$" + official.symbol + "  " + official.name, style = bodyStyle(13.sp, color = NeonTheme.colors().textMuted))
    }
}
