package app.theme2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.ui.monoStyle

/** Chart label style: the figures font at [size]. */
fun TextStyleSpec(size: TextUnit, weight: FontWeight? = null, color: Color = Color.Unspecified): TextStyle =
    monoStyle(size, weight, color)
