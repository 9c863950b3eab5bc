package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Color of secondary text: the current palette's muted ink. */
@Composable
fun mutedTextColor(): Color = NeonTheme.colors.muted
