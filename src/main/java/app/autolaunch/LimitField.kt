/*
 * Lays out one labelled limit row: the label takes the spare width, and the input sits at a fixed
 * width to its right and passes each edit straight to the caller.
 */
package app.autolaunch

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** One bot limit: its label, and a field that hands each edit to [onChange]. */
@Composable
fun LimitField(label: String, value: String, onChange: (String) -> Unit) {
    Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = TextStyle(fontSize = 13.sp, color = NeonTheme.colors.textLabel))
        // The field's fixed 110 dp width lets the label's weight(1f) take whatever is left of the
        // row.
        InputField(value, "", Modifier.width(110.dp), true, onChange)
    }
}
