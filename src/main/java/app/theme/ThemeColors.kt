package app.theme

// The screens read the current palette under several names: NeonTheme.colors, neonColors(),
// appColors(). All of them return NeonTheme's snapshot-backed NeonColors.

fun neonColors(): NeonColors = NeonTheme.colors

val neonColors: NeonColors get() = NeonTheme.colors

fun appColors(): NeonColors = NeonTheme.colors
