package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The card surface at the cards' usual corner radius. */
fun Modifier.cardBackground(): Modifier = cardSurface(14.dp)
