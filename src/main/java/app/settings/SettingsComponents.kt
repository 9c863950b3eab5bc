package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import app.ui.Components
import app.ui.SectionCard
import app.ui.textStyle

/** The rows of the settings list: a titled card of rows, a row that opens something, a row with a switch. */
object SettingsComponents {
    /** A catalogued line icon in [color]. */
    @Composable
    fun icon(name: String, color: Color) {
        tokenIcon(name, 20.dp, color)
    }

    /** A card headed [title] holding the rows of [content]. */
    @Composable
    fun settingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
        Column(Modifier.padding(top = 16.dp)) {
            Text(title, Modifier.padding(start = 4.dp), style = textStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.muted))
            SectionCard(content = content)
        }
    }

    /** A row that calls [onClick]: icon, [title], an optional [badge] and a chevron. */
    @Composable
    fun settingsItem(icon: String, title: String, badge: String? = null, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            icon(icon, NeonTheme.colors.ink)
            Spacer(Modifier.width(12.dp))
            Text(title, Modifier.weight(1f), style = textStyle(15.sp, color = NeonTheme.colors.ink))
            if (badge != null) Text(badge, Modifier.padding(end = 6.dp), style = textStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.muted))
            icon("chev", NeonTheme.colors.muted)
        }
    }

    /** A row with [title], a [subtitle] line under it and a switch showing [checked]. */
    @Composable
    fun settingsSwitch(icon: String, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            icon(icon, NeonTheme.colors.ink)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(title, style = textStyle(15.sp, color = NeonTheme.colors.ink))
                Text(subtitle, style = textStyle(12.sp, color = NeonTheme.colors.muted))
            }
            Components.Toggle(checked, onCheckedChange = onCheckedChange)
        }
    }
}
