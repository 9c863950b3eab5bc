/*
 * NeonColors holds one full palette as fixed values: the dark flag, the base colors, and many
 * read-only role properties that each return one base color, so screens can ask by purpose.
 * Nothing in an instance changes after construction, so switching palettes means building a new
 * instance and writing it to NeonTheme. NeonTheme keeps that instance in a snapshot state with a
 * structural equality policy, so this class's equals decides whether a write counts as a change.
 * hashCode is kept consistent with equals for any hash-based use.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Fifty-five colors plus a dark flag. equals, hashCode and toString all walk the fields in
 * constructor order. When adding a color, update all four lists together.
 */
class NeonColors(
    /**
     * dark is the first constructor argument.
     */
    val dark: Boolean,
    // All 55 colors are positional arguments of the same type. Two swapped arguments still compile
    // and run, and only the drawn color shows the mistake. Check call sites against this parameter
    // list.
    val background: Color,
    val ink: Color,
    val inkSecondary: Color,
    val soft: Color,
    val muted: Color,
    val dim: Color,
    val faint: Color,
    val up: Color,
    val upHighlight: Color,
    val down: Color,
    val downSoft: Color,
    val purple: Color,
    val pink: Color,
    val teal: Color,
    val link: Color,
    val gold: Color,
    val onUp: Color,
    val sheet: Color,
    val sheetBottom: Color,
    val line: Color,
    val stroke: Color,
    val glassTop: Color,
    val glassBottom: Color,
    val avatar: Color,
    val king: Color,
    val fire: Color,
    val track: Color,
    val chartLabel: Color,
    val chartGrid: Color,
    val crosshair: Color,
    val tooltip: Color,
    val kingTop: Color,
    val kingBottom: Color,
    val pillOn: Color,
    val onPillOn: Color,
    val pillOff: Color,
    val onPillOff: Color,
    val scrim: Color,
    val handle: Color,
    val quiet: Color,
    val quietBorder: Color,
    val onSelected: Color,
    val chipOnA: Color,
    val chipOnB: Color,
    val chipOnBorder: Color,
    val onChipOn: Color,
    val tabBar: Color,
    val tabBarBorder: Color,
    val tabShadow: Color,
    val badgeBg: Color,
    val glowA: Color,
    val glowB: Color,
    val glowC: Color,
    val cardShadow: Color,
    val onDown: Color,
) {

    // Role names the screens use for the palette's colors.
    val text: Color get() = ink
    /**
     * textPrimary, heading and content all return ink, so changing ink recolors every one of them.
     * Giving one role its own color takes a new constructor field, not a change to the other
     * roles.
     */
    val textPrimary: Color get() = ink
    val heading: Color get() = ink
    val content: Color get() = ink
    /**
     * label reads chartLabel, while the similarly named textLabel below reads soft, so the two can
     * differ.
     */
    val label: Color get() = chartLabel
    val textLabel: Color get() = soft
    val addressText: Color get() = soft
    /**
     * icon and iconTint use soft, while iconMuted further down uses faint.
     */
    val icon: Color get() = soft
    val iconTint: Color get() = soft
    // AppTheme.createExtendedColors copies textSecondary into MfPalette.muted.
    val textSecondary: Color get() = muted
    /**
     * textSecondary, textMuted and mutedText all resolve to muted, the same color mutedTextColor()
     * returns.
     */
    val textMuted: Color get() = muted
    val mutedText: Color get() = muted
    /**
     * textTertiary and textDim are the only roles backed by dim.
     */
    val textTertiary: Color get() = dim
    val textDim: Color get() = dim
    val textFaint: Color get() = faint
    /**
     * Hint, placeholder, muted-icon and dimmer roles all share faint with textFaint.
     */
    val textHint: Color get() = faint
    val placeholder: Color get() = faint
    val iconMuted: Color get() = faint
    val dimmer: Color get() = faint

    /**
     * NeonTheme.accent goes through this getter, so it also resolves to purple.
     */
    val accent: Color get() = purple
    val primary: Color get() = purple
    val brand: Color get() = purple
    /**
     * brandDeep returns the same purple as brand, and brandLight returns link.
     */
    val brandDeep: Color get() = purple
    val brandLight: Color get() = link
    val secondary: Color get() = pink
    /**
     * The three-stop gradient runs purple, then link, then pink. brandStart and brandEnd give the
     * same two ends without the middle stop.
     */
    val gradientStart: Color get() = purple
    val brandStart: Color get() = purple
    val gradientMiddle: Color get() = link
    val gradientEnd: Color get() = pink
    val brandEnd: Color get() = pink
    // Text on the accent: white in both palettes.
    val onAccent: Color get() = onDown
    /**
     * onPrimary and onAccent both return onDown, so text on the accent and text on the down color
     * share one value.
     */
    val onPrimary: Color get() = onDown
    /**
     * Text on a selected item is onSelected. It is separate from onChipOn, which has no role name
     * here.
     */
    val textOnSelected: Color get() = onSelected

    /**
     * Three names for rising values all return up.
     */
    val positive: Color get() = up
    val success: Color get() = up
    val increaseColor: Color get() = up
    /**
     * highlight is the only role backed by upHighlight.
     */
    val highlight: Color get() = upHighlight
    /**
     * onPositive and onSuccess are the text colors for content drawn on up.
     */
    val onPositive: Color get() = onUp
    val onSuccess: Color get() = onUp
    /**
     * negative, danger, error, errorText and decreaseColor all return down. downSoft has no role
     * name here and is read as itself.
     */
    val negative: Color get() = down
    val danger: Color get() = down
    val error: Color get() = down
    val errorText: Color get() = down
    val decreaseColor: Color get() = down
    /**
     * gold also backs priceAccent, ma and ma7, so changing it recolors warnings, price-alert
     * notices and the moving-average line together.
     */
    val warning: Color get() = gold
    /**
     * hot is the only role backed by fire.
     */
    val hot: Color get() = fire
    // Inbox notice kinds: graduation, king, big move, price alert, anything else.
    val gradAccent: Color get() = up
    val kingAccent: Color get() = king
    val moveAccent: Color get() = link
    val priceAccent: Color get() = gold
    /**
     * pulseAccent is the same purple as accent and primary.
     */
    val pulseAccent: Color get() = purple

    /**
     * surface, surfaceColor and card all return sheet. MfPalette has a card field of its own that
     * this getter does not set.
     */
    val surface: Color get() = sheet
    val surfaceColor: Color get() = sheet
    val card: Color get() = sheet
    /**
     * surfaceAlt and surface2 reuse the avatar color.
     */
    val surfaceAlt: Color get() = avatar
    val surface2: Color get() = avatar
    // The light palette's stroke is white, so the light Material scheme takes divider as outline.
    val border: Color get() = stroke
    /**
     * borderColor and outline return stroke, the same as border. segmentSelected below does too.
     */
    val borderColor: Color get() = stroke
    val outline: Color get() = stroke
    /**
     * divider reads line, the color the existing note gives the light Material scheme as its
     * outline.
     */
    val divider: Color get() = line
    /**
     * outlineVariant and chipBorder both return quietBorder.
     */
    val outlineVariant: Color get() = quietBorder
    val chipBorder: Color get() = quietBorder
    val segmentSelected: Color get() = stroke
    /**
     * Unselected chips use the pillOff pair. pillOn and onPillOn have no role names here.
     */
    val chip: Color get() = pillOff
    val chipBackground: Color get() = pillOff
    val chipText: Color get() = onPillOff
    /**
     * A selected chip's fill is chipOnB only. chipOnA is read directly by anything that needs it.
     */
    val chipSelected: Color get() = chipOnB
    val chipSelectedBorder: Color get() = chipOnBorder
    /**
     * dragHandle returns handle, the same value NeonTheme.handle reads.
     */
    val dragHandle: Color get() = handle
    /**
     * shadowColor returns cardShadow. tabShadow stays separate.
     */
    val shadowColor: Color get() = cardShadow

    /**
     * grid returns chartGrid. crosshair has no role name and is read directly.
     */
    val grid: Color get() = chartGrid
    /**
     * priceLine shares link with moveAccent, brandLight and gradientMiddle.
     */
    val priceLine: Color get() = link
    /**
     * priceTag returns tooltip.
     */
    val priceTag: Color get() = tooltip
    val ma: Color get() = gold
    val ma7: Color get() = gold
    /**
     * glow and glowLeft both return glowA. The other two corners take glowB and glowC.
     */
    val glow: Color get() = glowA
    val glowLeft: Color get() = glowA
    val glowTopRight: Color get() = glowB
    val glowBottomRight: Color get() = glowC

    /**
     * isLight is the negation of the same flag, so exactly one of the two is true.
     */
    val isDark: Boolean get() = dark
    val isLight: Boolean get() = !dark



    /**
     * Only the constructor fields are compared. The role getters derive from them, so two
     * instances with equal fields agree on every role as well.
     */
    override fun equals(other: Any?): Boolean {
        // The reference check is the common case when the same palette instance is written back to
        // NeonTheme.
        if (this === other) return true
        // null and any other type, including an MfPalette with matching colors, are never equal to
        // a NeonColors.
        if (other !is NeonColors) return false
        val that = other
        // dark is compared first, so sets for different modes fail before any color is compared.
        return (this.dark == that.dark
            && this.background == that.background
            && this.ink == that.ink
            && this.inkSecondary == that.inkSecondary
            && this.soft == that.soft
            && this.muted == that.muted
            && this.dim == that.dim
            && this.faint == that.faint
            && this.up == that.up
            && this.upHighlight == that.upHighlight
            && this.down == that.down
            && this.downSoft == that.downSoft
            && this.purple == that.purple
            && this.pink == that.pink
            && this.teal == that.teal
            && this.link == that.link
            && this.gold == that.gold
            && this.onUp == that.onUp
            && this.sheet == that.sheet
            && this.sheetBottom == that.sheetBottom
            && this.line == that.line
            && this.stroke == that.stroke
            && this.glassTop == that.glassTop
            && this.glassBottom == that.glassBottom
            && this.avatar == that.avatar
            && this.king == that.king
            && this.fire == that.fire
            && this.track == that.track
            && this.chartLabel == that.chartLabel
            && this.chartGrid == that.chartGrid
            && this.crosshair == that.crosshair
            && this.tooltip == that.tooltip
            && this.kingTop == that.kingTop
            && this.kingBottom == that.kingBottom
            && this.pillOn == that.pillOn
            && this.onPillOn == that.onPillOn
            && this.pillOff == that.pillOff
            && this.onPillOff == that.onPillOff
            && this.scrim == that.scrim
            && this.handle == that.handle
            && this.quiet == that.quiet
            && this.quietBorder == that.quietBorder
            && this.onSelected == that.onSelected
            && this.chipOnA == that.chipOnA
            && this.chipOnB == that.chipOnB
            && this.chipOnBorder == that.chipOnBorder
            && this.onChipOn == that.onChipOn
            && this.tabBar == that.tabBar
            && this.tabBarBorder == that.tabBarBorder
            && this.tabShadow == that.tabShadow
            && this.badgeBg == that.badgeBg
            && this.glowA == that.glowA
            && this.glowB == that.glowB
            && this.glowC == that.glowC
            && this.cardShadow == that.cardShadow
            && this.onDown == that.onDown)
    }

    /**
     * The hash folds dark and then every color in constructor order with multiplier 31, so it
     * covers exactly the fields equals compares. Palettes that are equal under equals always hash
     * alike.
     */
    override fun hashCode(): Int {
        // The seed is 1231 * 31 = 38161 for a dark set and 1237 * 31 = 38347 otherwise. int
        // multiplication wraps on overflow, and every step after this relies on that.
        var h = dark.hashCode() * 31
        // For a dark set this step gives (38161 + background.hashCode()) * 31. The seed part alone
        // is 38161 * 31 = 1,182,991.
        h = (h + background.hashCode()) * 31
        h = (h + ink.hashCode()) * 31
        h = (h + inkSecondary.hashCode()) * 31
        // By this step the seed has been multiplied by 31 four times, 38161 * 923,521, which is
        // past Int.MAX_VALUE. From here on every value has wrapped.
        h = (h + soft.hashCode()) * 31
        h = (h + muted.hashCode()) * 31
        h = (h + dim.hashCode()) * 31
        h = (h + faint.hashCode()) * 31
        h = (h + up.hashCode()) * 31
        h = (h + upHighlight.hashCode()) * 31
        h = (h + down.hashCode()) * 31
        h = (h + downSoft.hashCode()) * 31
        // Each line has the same form. Adding a color means inserting one such line at the field's
        // constructor position, and removing a color means deleting its line.
        h = (h + purple.hashCode()) * 31
        h = (h + pink.hashCode()) * 31
        h = (h + teal.hashCode()) * 31
        h = (h + link.hashCode()) * 31
        h = (h + gold.hashCode()) * 31
        h = (h + onUp.hashCode()) * 31
        h = (h + sheet.hashCode()) * 31
        h = (h + sheetBottom.hashCode()) * 31
        h = (h + line.hashCode()) * 31
        // The snapshot state's structural policy compares with equals. hashCode matters only where
        // a palette is used as a key or stored in a hash-based collection.
        h = (h + stroke.hashCode()) * 31
        h = (h + glassTop.hashCode()) * 31
        h = (h + glassBottom.hashCode()) * 31
        h = (h + avatar.hashCode()) * 31
        h = (h + king.hashCode()) * 31
        h = (h + fire.hashCode()) * 31
        h = (h + track.hashCode()) * 31
        h = (h + chartLabel.hashCode()) * 31
        h = (h + chartGrid.hashCode()) * 31
        h = (h + crosshair.hashCode()) * 31
        h = (h + tooltip.hashCode()) * 31
        h = (h + kingTop.hashCode()) * 31
        h = (h + kingBottom.hashCode()) * 31
        h = (h + pillOn.hashCode()) * 31
        h = (h + onPillOn.hashCode()) * 31
        h = (h + pillOff.hashCode()) * 31
        h = (h + onPillOff.hashCode()) * 31
        h = (h + scrim.hashCode()) * 31
        h = (h + handle.hashCode()) * 31
        h = (h + quiet.hashCode()) * 31
        h = (h + quietBorder.hashCode()) * 31
        h = (h + onSelected.hashCode()) * 31
        h = (h + chipOnA.hashCode()) * 31
        h = (h + chipOnB.hashCode()) * 31
        h = (h + chipOnBorder.hashCode()) * 31
        h = (h + onChipOn.hashCode()) * 31
        h = (h + tabBar.hashCode()) * 31
        h = (h + tabBarBorder.hashCode()) * 31
        h = (h + tabShadow.hashCode()) * 31
        h = (h + badgeBg.hashCode()) * 31
        h = (h + glowA.hashCode()) * 31
        h = (h + glowB.hashCode()) * 31
        h = (h + glowC.hashCode()) * 31
        // cardShadow is the last color multiplied by 31. The final return adds onDown without a
        // multiply.
        h = (h + cardShadow.hashCode()) * 31
        // The last color is added without a trailing multiply, the same way MfPalette finishes
        // with dark. Moving onDown earlier changes every hash value.
        return onDown.hashCode() + h
    }

    /**
     * The string lists only the constructor fields, with dark first. Role getters are left out
     * because each one repeats a field already printed.
     */
    override fun toString(): String {
        // Some labels are shortened (bg, ink2, upHi). The string is for display only, and nothing
        // here parses it back.
        return ("NeonColors(dark=" + dark
            + ", bg=" + background
            + ", ink=" + ink
            + ", ink2=" + inkSecondary
            + ", soft=" + soft
            + ", muted=" + muted
            + ", dim=" + dim
            + ", faint=" + faint
            + ", up=" + up
            + ", upHi=" + upHighlight
            + ", down=" + down
            + ", downSoft=" + downSoft
            + ", purple=" + purple
            + ", pink=" + pink
            + ", teal=" + teal
            + ", link=" + link
            + ", gold=" + gold
            + ", onUp=" + onUp
            + ", sheet=" + sheet
            + ", sheetBottom=" + sheetBottom
            + ", line=" + line
            + ", stroke=" + stroke
            + ", glassTop=" + glassTop
            + ", glassBottom=" + glassBottom
            + ", avatar=" + avatar
            + ", king=" + king
            + ", fire=" + fire
            + ", track=" + track
            + ", chartLabel=" + chartLabel
            + ", chartGrid=" + chartGrid
            + ", crosshair=" + crosshair
            + ", tooltip=" + tooltip
            + ", kingTop=" + kingTop
            + ", kingBottom=" + kingBottom
            + ", pillOn=" + pillOn
            + ", onPillOn=" + onPillOn
            + ", pillOff=" + pillOff
            + ", onPillOff=" + onPillOff
            + ", scrim=" + scrim
            + ", handle=" + handle
            + ", quiet=" + quiet
            + ", quietBorder=" + quietBorder
            + ", onSelected=" + onSelected
            + ", chipOnA=" + chipOnA
            + ", chipOnB=" + chipOnB
            + ", chipOnBorder=" + chipOnBorder
            + ", onChipOn=" + onChipOn
            + ", tabBar=" + tabBar
            + ", tabBarBorder=" + tabBarBorder
            + ", tabShadow=" + tabShadow
            + ", badgeBg=" + badgeBg
            + ", glowA=" + glowA
            + ", glowB=" + glowB
            + ", glowC=" + glowC
            + ", cardShadow=" + cardShadow
            + ", onDown=" + onDown
            + ")")
    }
}
