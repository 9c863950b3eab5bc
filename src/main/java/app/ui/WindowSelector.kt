package app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import `fun`.beldara.app.data.Prefs

/** One chip per time window ([options], or every window Prefs knows); the [selected] one is lit. */
@Composable
fun WindowSelector(selected: String, modifier: Modifier, options: List<String>?, onSelect: (String) -> Unit) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (w in options ?: Prefs.WINDOWS) {
            Components.Chip(w, w == selected) { onSelect(w) }
        }
    }
}
