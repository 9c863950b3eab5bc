package app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.theme.NeonTheme

/** Small list headings: the sans font, semi-bold, in the muted colour. */
fun captionStyle(size: TextUnit): TextStyle = sansStyle(size, FontWeight.SemiBold, NeonTheme.colors.muted)
