package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A coloured shadow of [elevation] behind a [radius]-cornered shape ([spread] is kept for the callers' layout). */
fun Modifier.glow(color: Color, radius: Dp, elevation: Dp, spread: Dp): Modifier =
    shadow(elevation, RoundedCornerShape(radius), clip = false, ambientColor = color, spotColor = color)
