/*
 * Turns value changes into a brief tint. Each new value restarts the effect, which picks up or
 * down, holds that colour 600 ms, then clears it. animateColorAsState fades every switch over 300
 * ms.
 */
package app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.theme.NeonTheme
import kotlinx.coroutines.delay

/** [base], flashing the up colour when [value] rises and the down colour when it falls. */
@Composable
fun rememberFlashColor(value: Double, base: Color): Color {
    val last = remember { mutableStateOf(value) }
    val flash = remember { mutableStateOf<Color?>(null) }
    val colors = NeonTheme.colors
    LaunchedEffect(value) {
        // On first composition last equals value, so nothing flashes until the value moves.
        if (value != last.value) {
            flash.value = if (value > last.value) colors.up else colors.down
            last.value = value
            // A newer value cancels this wait, and the restarted effect sets its own colour.
            delay(600)
            flash.value = null
        }
    }
    val shown by animateColorAsState(flash.value ?: base, tween(300), label = "flash")
    return shown
}
