/*
 * Builds a TextStyle for each font family through one private constructor, so every helper treats
 * colour, size, weight and spacing the same way. The body-family helpers differ only in their
 * default weight: textStyle and sansStyle pass straight through to bodyStyle, and labelStyle
 * defaults to medium. The heading, title and mono helpers each take their own family from AppTheme
 * and set their own default weight.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.theme.AppTheme
import app.theme.NeonTheme

// Text styles of the app's fonts. Without a color they take the palette's ink, read when the
// style is built.

private fun style(family: FontFamily, size: TextUnit, weight: FontWeight?, color: Color, letterSpacing: TextUnit) =
    TextStyle(
        color = if (color == Color.Unspecified) NeonTheme.colors.ink else color,
        fontSize = size,
        fontWeight = weight,
        fontFamily = family,
        letterSpacing = letterSpacing,
    )

/** Body font. */
fun bodyStyle(
    size: TextUnit,
    weight: FontWeight? = null,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = style(AppTheme.BodyFontFamily, size, weight, color, letterSpacing)

/**
 * Same family and defaults as bodyStyle, so any change to bodyStyle changes this style as well.
 */
fun textStyle(
    size: TextUnit,
    weight: FontWeight? = null,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = bodyStyle(size, weight, color, letterSpacing)

/**
 * Uses the body family too, exactly like textStyle; it does not select a separate family.
 */
fun sansStyle(
    size: TextUnit,
    weight: FontWeight? = null,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = bodyStyle(size, weight, color, letterSpacing)

/**
 * Defaults to medium weight in the body family; passing a null weight leaves the weight unset in
 * the style.
 */
fun labelStyle(
    size: TextUnit,
    weight: FontWeight? = FontWeight.Medium,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = bodyStyle(size, weight, color, letterSpacing)

/** Display font, semi-bold unless told. */
fun headingStyle(
    size: TextUnit,
    weight: FontWeight? = FontWeight.SemiBold,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = style(AppTheme.DisplayFontFamily, size, weight, color, letterSpacing)

/** Accent font, bold unless told. */
fun titleStyle(
    size: TextUnit,
    weight: FontWeight? = FontWeight.Bold,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = style(AppTheme.AccentFontFamily, size, weight, color, letterSpacing)

/** The secondary (figures and addresses) font. */
fun monoStyle(
    size: TextUnit,
    weight: FontWeight? = null,
    color: Color = Color.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
): TextStyle = style(AppTheme.SecondaryFontFamily, size, weight, color, letterSpacing)
