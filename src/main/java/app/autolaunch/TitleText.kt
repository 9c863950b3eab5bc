@file:JvmMultifileClass
@file:JvmName("GameScreensKt")

package app.autolaunch

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A card's title with an optional line of body text under it. */
@Composable
fun TitleText(title: String, body: String?) {
    Text(title, style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, color = NeonTheme.colors.textPrimary))
    if (body != null) {
        Text(body, modifier = Modifier.padding(top = 4.dp), style = TextStyle(fontSize = 13.sp, color = NeonTheme.colors.textMuted))
    }
}
