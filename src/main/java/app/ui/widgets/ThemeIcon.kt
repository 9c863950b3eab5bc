package app.ui.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.icons.tokenIcon
import app.ui.compose.runComposable

/** The settings rows' line icon [name] ("sun", "moon", ...) in [tint]. */
fun ThemeIcon(name: String, tint: Color, composer: Composer, changed: Int) {
    runComposable(composer, changed) { tokenIcon(name, 20.dp, tint) }
}
