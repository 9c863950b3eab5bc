/*
 * Holds one theme's nine colors and its dark flag, plus two read-only names that forward to
 * accentSoft and muted. equals, hashCode and toString all walk the same ten constructor fields, so
 * two palettes built from the same values compare equal and hash alike.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/** Nine palette colors and a dark-mode flag. */
class MfPalette(
    val background: Color,
    val backgroundSecondary: Color,
    val card: Color,
    val border: Color,
    val ink: Color,
    val muted: Color,
    val accentSoft: Color,
    val upSoft: Color,
    val downSoft: Color,

    val dark: Boolean,
) {
    // AppTheme reads these names.
    val accentContainer: Color get() = accentSoft
    /**
     * These forwarding getters are computed on each read, so they follow the constructor values
     * and need no place in equals or hashCode.
     */
    val textSecondary: Color get() = muted

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MfPalette) return false
        val that = other
        // Colors compare as Color values. dark compares as a plain boolean. Keep this list in
        // step with hashCode when a color is added.
        return this.background == that.background
            && this.backgroundSecondary == that.backgroundSecondary
            && this.card == that.card
            && this.border == that.border
            && this.ink == that.ink
            && this.muted == that.muted
            && this.accentSoft == that.accentSoft
            && this.upSoft == that.upSoft
            && this.downSoft == that.downSoft
            && this.dark == that.dark
    }

    override fun hashCode(): Int {
        // The hash folds in each color in order, adding it and then multiplying by 31, with Int
        // overflow wrapping; dark is added last without a multiplier.
        var h =
            background.hashCode() * 31
        h = (h + backgroundSecondary.hashCode()) * 31
        h = (h + card.hashCode()) * 31
        h = (h + border.hashCode()) * 31
        h = (h + ink.hashCode()) * 31
        h = (h + muted.hashCode()) * 31
        h = (h + accentSoft.hashCode()) * 31
        h = (h + upSoft.hashCode()) * 31
        h = (h + downSoft.hashCode()) * 31
        return dark.hashCode() + h
    }

    override fun toString(): String {
        // The text labels background and backgroundSecondary as bg and bg2, not by their property
        // names.
        return ("MfPalette("
            + "bg=" + (background)
            + ", bg2=" + (backgroundSecondary)
            + ", card=" + (card)
            + ", border=" + (border)
            + ", ink=" + (ink)
            + ", muted=" + (muted)
            + ", accentSoft=" + (accentSoft)
            + ", upSoft=" + (upSoft)
            + ", downSoft=" + (downSoft)
            + ", dark=" + (dark)
            + ")")
    }
}
