/*
 * Draws a card section heading as plain text in the 12 sp caption style.
 */
package app.plans

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.captionStyle

/** A card section's small heading. */
@Composable
fun SectionLabel(text: String) {
    Text(text, style = captionStyle(12.sp))
}
