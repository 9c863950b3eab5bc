/*
 * Keeps the current NeonColors in one snapshot MutableState and exposes it through a property, two
 * functions and one getter per color. Every path reads colorsState.value, so a composable that
 * reads any of them recomposes when a new palette is written. Because of the structural equality
 * policy, writing a palette that equals the current one does not count as a change.
 */
package app.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Static accessors for the current [NeonColors], held in a snapshot state.
 */
object NeonTheme {
    @JvmField
    val colorsState: MutableState<NeonColors> = mutableStateOf(AppTheme.DarkColors, structuralEqualityPolicy())

    /** AppTheme.ThemeContent writes the palette of the current mode here. */
    var colors: NeonColors
        /**
         * The getter's JVM name is changed so it does not clash with getColors() below.
         */
        @JvmName("colorsValue") get() = colorsState.value
        set(value) {
            colorsState.value = value
        }

    fun colors(): NeonColors = colorsState.value

    @JvmStatic
    fun getColors(): NeonColors = colorsState.value

    val ink: Color get() = getColors().ink

    val soft: Color get() = getColors().soft

    val muted: Color get() = getColors().muted

    val dim: Color get() = getColors().dim

    val faint: Color get() = getColors().faint

    val up: Color get() = getColors().up

    val down: Color get() = getColors().down

    val purple: Color get() = getColors().purple

    val pink: Color get() = getColors().pink

    val link: Color get() = getColors().link

    val quiet: Color get() = getColors().quiet

    val gold: Color get() = getColors().gold

    val onSelected: Color get() = getColors().onSelected

    val onUp: Color get() = getColors().onUp

    val line: Color get() = getColors().line

    val sheet: Color get() = getColors().sheet

    val sheetBottom: Color get() = getColors().sheetBottom

    val quietBorder: Color get() = getColors().quietBorder

    val handle: Color get() = getColors().handle

    val accent: Color get() = getColors().accent

    /**
     * subtle is another name for faint, not a separate palette color.
     */
    val subtle: Color get() = getColors().faint
}
