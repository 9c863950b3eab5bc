/*
 * Renders a full-width top row that holds a single back-arrow button. The arrow is auto-mirrored,
 * so it points the other way in right-to-left layouts, and it takes the theme's ink colour.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

/** Top row of a pushed screen: a back arrow that calls [onBack]. */
@Composable
fun BackHeader(onBack: () -> Unit) {
    // Only top padding is set; any other spacing comes from the button itself.
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            // Screen readers announce this arrow as "Back".
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = NeonTheme.colors.ink)
        }
    }
}
