package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Clickable without the press indication. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
