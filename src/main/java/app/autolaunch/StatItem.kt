@file:JvmMultifileClass
@file:JvmName("GameScreensKt")

package app.autolaunch

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A label and its value on one line. */
@Composable
fun StatItem(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        Text(label, modifier = Modifier.padding(end = 8.dp), style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = NeonTheme.colors.textPrimary))
        Text(value, style = TextStyle(fontSize = 13.sp, color = NeonTheme.colors.textMuted))
    }
}
