/*
 * An outlined 44dp button with 16dp corners and a textFaint stroke. It shows either a spinner or a
 * one-line label in textPrimary.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** The outlined button beside a [PrimaryButton]; a spinner while [loading]. */
@Composable
fun SecondaryButton(text: String, loading: Boolean = false, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(16.dp)
    // Only loading disables clicks, as there is no enabled parameter. There is no fill either, so
    // the parent's background shows inside the stroke.
    Box(
        modifier.height(44.dp).clip(shape).border(1.dp, colors.textFaint, shape).clickable(enabled = !loading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the text rather than sitting over it, so a button without a fixed
        // width shrinks around the 18dp spinner.
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), color = colors.textPrimary, strokeWidth = 2.dp)
        else Text(text, maxLines = 1, style = bodyStyle(14.sp, FontWeight.SemiBold, colors.textPrimary))
    }
}
