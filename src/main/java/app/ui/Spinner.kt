/*
 * Shows an accent-coloured indeterminate spinner, 28 dp across, centred in a full-width box with
 * 24 dp above and below; callers choose only the stroke width, as a whole number of dp.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

/** A centred loading spinner with a [stroke] dp line. */
@Composable
fun Spinner(stroke: Int) {
    Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp), color = NeonTheme.colors.accent, strokeWidth = stroke.dp)
    }
}
