/*
 * Sets the accessibility description for a theme toggle: the light-mode wording when lightMode is
 * true, the dark-mode wording otherwise.
 */
package app.icons

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ThemeToggleAction(val lightMode: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = if (lightMode) {
            "Switch to light mode"
        } else {
            "Switch to dark mode"
        }
    }
}
