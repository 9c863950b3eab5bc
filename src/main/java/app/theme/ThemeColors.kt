package app.theme

import androidx.compose.ui.graphics.Color

// The screens read the current palette under several names: NeonTheme.colors, neonColors(),
// appColors(). All of them return NeonTheme's snapshot-backed NeonColors.

fun neonColors(): NeonColors = NeonTheme.colors

val neonColors: NeonColors get() = NeonTheme.colors

fun appColors(): NeonColors = NeonTheme.colors

// Role names the screens use for the palette's colors.
val NeonColors.text: Color get() = ink
val NeonColors.textPrimary: Color get() = ink
val NeonColors.heading: Color get() = ink
val NeonColors.content: Color get() = ink
val NeonColors.label: Color get() = soft
val NeonColors.textLabel: Color get() = soft
val NeonColors.addressText: Color get() = soft
val NeonColors.icon: Color get() = soft
val NeonColors.iconTint: Color get() = soft
// AppTheme.createExtendedColors copies textSecondary into MfPalette.muted.
val NeonColors.textSecondary: Color get() = muted
val NeonColors.textMuted: Color get() = muted
val NeonColors.mutedText: Color get() = muted
val NeonColors.textTertiary: Color get() = dim
val NeonColors.textDim: Color get() = dim
val NeonColors.textFaint: Color get() = faint
val NeonColors.textHint: Color get() = faint
val NeonColors.placeholder: Color get() = faint
val NeonColors.iconMuted: Color get() = faint
val NeonColors.dimmer: Color get() = faint

val NeonColors.accent: Color get() = purple
val NeonColors.primary: Color get() = purple
val NeonColors.brand: Color get() = purple
val NeonColors.brandDeep: Color get() = purple
val NeonColors.brandLight: Color get() = link
val NeonColors.secondary: Color get() = pink
val NeonColors.gradientStart: Color get() = purple
val NeonColors.brandStart: Color get() = purple
val NeonColors.gradientMiddle: Color get() = link
val NeonColors.gradientEnd: Color get() = pink
val NeonColors.brandEnd: Color get() = pink
// Text on the accent: white in both palettes.
val NeonColors.onAccent: Color get() = onDown
val NeonColors.onPrimary: Color get() = onDown
val NeonColors.textOnSelected: Color get() = onSelected

val NeonColors.positive: Color get() = up
val NeonColors.success: Color get() = up
val NeonColors.increaseColor: Color get() = up
val NeonColors.highlight: Color get() = upHighlight
val NeonColors.onPositive: Color get() = onUp
val NeonColors.onSuccess: Color get() = onUp
val NeonColors.negative: Color get() = down
val NeonColors.danger: Color get() = down
val NeonColors.error: Color get() = down
val NeonColors.errorText: Color get() = down
val NeonColors.decreaseColor: Color get() = down
val NeonColors.warning: Color get() = gold
val NeonColors.hot: Color get() = fire

val NeonColors.surface: Color get() = sheet
val NeonColors.surfaceColor: Color get() = sheet
val NeonColors.card: Color get() = sheet
val NeonColors.surfaceAlt: Color get() = avatar
val NeonColors.surface2: Color get() = avatar
// The light palette's stroke is white, so the light Material scheme takes divider as outline.
val NeonColors.border: Color get() = stroke
val NeonColors.borderColor: Color get() = stroke
val NeonColors.outline: Color get() = stroke
val NeonColors.divider: Color get() = line
val NeonColors.outlineVariant: Color get() = quietBorder
val NeonColors.chipBorder: Color get() = quietBorder
val NeonColors.segmentSelected: Color get() = stroke
val NeonColors.chip: Color get() = pillOff
val NeonColors.chipBackground: Color get() = pillOff
val NeonColors.chipText: Color get() = onPillOff
val NeonColors.chipSelected: Color get() = chipOnB
val NeonColors.chipSelectedBorder: Color get() = chipOnBorder
val NeonColors.dragHandle: Color get() = handle
val NeonColors.shadowColor: Color get() = cardShadow

val NeonColors.grid: Color get() = chartGrid
val NeonColors.priceLine: Color get() = link
val NeonColors.priceTag: Color get() = purple
val NeonColors.ma: Color get() = gold
val NeonColors.ma7: Color get() = gold
val NeonColors.glow: Color get() = glowA
val NeonColors.glowLeft: Color get() = glowA
val NeonColors.glowTopRight: Color get() = glowB
val NeonColors.glowBottomRight: Color get() = glowC

val NeonColors.isDark: Boolean get() = dark
val NeonColors.isLight: Boolean get() = !dark

val NeonTheme.accent: Color get() = colors.accent
val NeonTheme.subtle: Color get() = colors.faint

// AppTheme reads these from the extended palette.
val MfPalette.accentContainer: Color get() = accentSoft
val MfPalette.textSecondary: Color get() = muted
