/*
 * Supplies the row content drawn inside the two onboarding button styles; a caller picks a
 * constant and calls Content from within a button's RowScope, as OnboardingScreen does for its
 * continue button.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

enum class OnboardingButtons {
    TEXT_BUTTON,
    BUTTON;

    /** Content placed inside the button of the given kind. */
    @Composable
    fun RowScope.Content() {
        // this@OnboardingButtons names the enum constant, because inside this RowScope extension a
        // bare this would mean the row scope.
        when (this@OnboardingButtons) {
            TEXT_BUTTON -> {
                Text(
                    text = "View on app.example",
                )
                Spacer(Modifier.width(6.dp))
                // The icon has no content description, so screen readers announce only the label
                // before it.
                Icon(
                    Icons.AutoMirrored.Filled.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
            }
            BUTTON -> {
                Text(
                    text = "I understand, continue",
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
