/*
 * Draws a full-width column of rounded placeholder rows, 8 dp apart, and reports once that they
 * were shown.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import app.theme.NeonTheme

/** [count] grey rows of [rowHeight] standing in for a list that loads; [onShown] runs once when they appear. */
@Composable
fun SkeletonRows(count: Int, rowHeight: Dp = 48.dp, onShown: () -> Unit) {
    // Keyed on Unit, the effect is not relaunched on recomposition, so a new onShown lambda passed
    // later is never called; it runs again only if the rows leave and re-enter the composition.
    LaunchedEffect(Unit) { onShown() }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A count of zero or less draws no rows and leaves an empty column.
        repeat(count) {
            Box(Modifier.fillMaxWidth().height(rowHeight).background(NeonTheme.colors.quiet, RoundedCornerShape(14.dp)))
        }
    }
}
