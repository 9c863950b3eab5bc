package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.NeonTheme

/** A grey placeholder block of [width] x [height] while a figure loads. */
@Composable
fun Skeleton(width: Dp, height: Dp, radius: Dp, modifier: Modifier = Modifier) {
    Box(modifier.size(width, height).background(NeonTheme.colors.quiet, RoundedCornerShape(radius)))
}
