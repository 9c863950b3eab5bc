/*
 * Draws one option of a choice row as a rounded, outlined box that accessibility services treat as
 * a radio button. Its body runs through runComposable, using the caller's composer and change
 * flags instead of a @Composable function.
 */
package app.ui.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.compose.runComposable
import app.ui.textStyle

/** One option of a choice row (the theme row's System / Dark / Light): [label], outlined in the accent while [selected]. */
fun radio(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) {
    runComposable(composer, changed) {
        val colors = NeonTheme.colors
        val shape = RoundedCornerShape(12.dp)
        // The clip comes before border and selectable, so the outline and the press ripple both
        // follow the 12 dp rounded shape; whatever onClick returns is ignored.
        Box(
            modifier.clip(shape)
                .border(1.dp, if (selected) colors.accent else colors.quietBorder, shape)
                .selectable(selected, role = Role.RadioButton, onClick = { onClick() })
                .padding(vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A selected option uses semi-bold ink text; an unselected one passes a null weight
            // and the muted colour.
            Text(label, style = textStyle(13.sp, if (selected) FontWeight.SemiBold else null, if (selected) colors.ink else colors.muted))
        }
    }
}
