package app.board

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.BackHeader
import app.ui.Components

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
