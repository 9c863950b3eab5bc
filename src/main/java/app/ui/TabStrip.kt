/*
 * Lays out text tabs in a horizontally scrolling row, each a label over a short underline bar.
 * Selection is matched by index, and a tap only reports its index; no selection state is kept
 * here.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A row of text tabs; the [selected] one is inked and underlined, a tap gives its index to [onSelect]. */
@Composable
fun TabStrip(labels: List<String>, selected: Int, modifier: Modifier = Modifier, onSelect: (Int) -> Unit) {
    val colors = NeonTheme.colors
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
        // Indices follow the order of labels, so a selected value outside 0 until labels.size
        // marks no tab as selected.
        labels.forEachIndexed { i, label ->
            Column(Modifier.tappable(onClick = { onSelect(i) }), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(label, style = bodyStyle(15.sp, FontWeight.SemiBold, if (i == selected) colors.ink else colors.muted))
                // The bar is drawn for every tab, transparent when the tab is unselected, so every
                // tab keeps the same height and the labels do not shift when the selection moves.
                Row(
                    Modifier.padding(top = 6.dp).width(22.dp).height(3.dp)
                        .background(if (i == selected) colors.accent else Color.Transparent, RoundedCornerShape(2.dp)),
                ) {}
            }
        }
    }
}
