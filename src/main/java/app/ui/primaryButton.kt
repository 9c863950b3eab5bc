package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** [PrimaryButton] with its size in plain numbers: [height] dp and [fontSize] sp. */
@Composable
fun primaryButton(
    text: String,
    modifier: Modifier,
    height: Int,
    fontSize: Int,
    brush: Brush,
    glow: Color,
    textColor: Color,
    loading: Boolean,
    onClick: () -> Unit,
) = PrimaryButton(text, modifier, height.dp, 16.dp, brush, glow, textColor, loading = loading, fontSize = fontSize.sp, onClick = onClick)
