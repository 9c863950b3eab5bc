/*
 * A full-width 1dp box filled with the theme's line colour, used as a separator between rows.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

/** Hairline between the rows of a panel. */
@Composable
fun RowDivider() {
    // The height is in dp, so the line covers more pixels on denser screens.
    Box(Modifier.fillMaxWidth().height(1.dp).background(NeonTheme.colors.line))
}
