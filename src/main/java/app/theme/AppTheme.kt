/*
 * Builds the app's Compose theme. It picks the dark or light NeonColors set from the stored theme
 * choice, or from the system night mode, derives an MfPalette from that set, and wraps content in
 * a MaterialTheme with a matching color scheme and the bundled-font typography. ThemeContent
 * writes the chosen set into NeonTheme.colors before createExtendedColors reads it back, so that
 * order matters. The palette is published through LocalExtendedColors, so the accentColor and
 * mutedColor getters work only beneath ThemeContent.
 */
package app.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Every val here is built once, when the object is first touched, and then shared by all
 * compositions.
 */
object AppTheme {

    // ── Color schemes ──────────────────────────────────────────────
    val DarkColors = NeonColors(
        true,
        Color(0xFF06060B), Color(0xFFF4F4FB), Color(0xFFE9E9F5), Color(0xFFCFCFE0),
        Color(0xFF8D8DA6), Color(0xFF7C7C95), Color(0xFF6D6D86), Color(0xFF2EF2B3),
        Color(0xFF8AFFDC), Color(0xFFFF5C8A), Color(0xFFFF7AA0), Color(0xFF8B5CF6),
        Color(0xFFFF3D8B), Color(0xFF22D3A6), Color(0xFFB9A6FF), Color(0xFFFFCF4D),
        Color(0xFF04130D), Color(0xFF171728), Color(0xFF0C0C15), Color(0x0EFFFFFF),
        Color(0x16FFFFFF), Color(0x11FFFFFF), Color(0x06FFFFFF), Color(0xFF1A1A28),
        Color(0xFFFFD23F), Color(0xFFFF8A3D), Color(0x14FFFFFF), Color(0xFF6F6F88),
        Color(0x0FFFFFFF), Color(0x66FFFFFF), Color(0xF0171728), Color(0xFF1C1424),
        Color(0xFF0D0B14), Color(0xFFFFFFFF), Color(0xFF08080D), Color(0x0AFFFFFF),
        Color(0xFF77778F), Color(0x99030308), Color(0x38FFFFFF), Color(0x0FFFFFFF),
        Color(0x14FFFFFF), Color(0xFFFFFFFF), Color(0x382EF2B3), Color(0x478B5CF6),
        Color(0x8C2EF2B3), Color(0xFFFFFFFF), Color(0xF0141420), Color(0x1AFFFFFF),
        Color(0x8C000000), Color(0xFF0D0D16), Color(0x478B5CF6), Color(0x2122D3A6),
        Color(0x1AFF3D8B), Color(0x00000000), Color(0xFFFFFFFF),
    )

    /**
     * Arguments are positional in the same order as DarkColors, so a color moved in one list must
     * move to the same position in the other.
     */
    val LightColors = NeonColors(
        false,
        Color(0xFFF5F3FB), Color(0xFF15121F), Color(0xFF3B3750), Color(0xFF4A4660),
        Color(0xFF6C6882), Color(0xFF77738E), Color(0xFF8E8AA5), Color(0xFF079F6A),
        Color(0xFF22D3A6), Color(0xFFE3245B), Color(0xFFF0587F), Color(0xFF8B5CF6),
        Color(0xFFFF3D8B), Color(0xFF10C98A), Color(0xFF7044F0), Color(0xFFB97800),
        Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFFF7F5FC), Color(0x1A6E5ABE),
        Color(0xF2FFFFFF), Color(0xE0FFFFFF), Color(0xBDFFFFFF), Color(0xFFEDE9F7),
        Color(0xFFC27C00), Color(0xFFFF7A1A), Color(0x1F6E5ABE), Color(0xFF8A86A0),
        Color(0x1F6E5ABE), Color(0x664C34A0), Color(0xF7FFFFFF), Color(0xFFFFFAF0),
        Color(0xFFF7F2FF), Color(0xFFFFFFFF), Color(0xFF15121F), Color(0x99FFFFFF),
        Color(0xFF6C6882), Color(0x5915121F), Color(0x336E5ABE), Color(0xB8FFFFFF),
        Color(0x246E5ABE), Color(0xFF15121F), Color(0xFFFFFFFF), Color(0xFFF3EEFF),
        Color(0xFF8B5CF6), Color(0xFF2A1B66), Color(0xE0FFFFFF), Color(0xFFFFFFFF),
        Color(0x334C34A0), Color(0xFFFFFFFF), Color(0x4D8B5CF6), Color(0x3322D3A6),
        Color(0x29FF3D8B), Color(0x264C34A0), Color(0xFFFFFFFF),
    )

    // ── Font families (bundled font resources) ──────────────────
    val BodyFontFamily = FontFamily(
        Font(2131296259, FontWeight.Light),
        Font(2131296260, FontWeight.Normal),
        Font(2131296261, FontWeight.Medium),
        Font(2131296262, FontWeight.SemiBold),
        Font(2131296263, FontWeight.Bold),
    )

    /**
     * AppTypography uses this family for its display, headline and titleLarge styles, all of which
     * ask for SemiBold, a face this family bundles.
     */
    val DisplayFontFamily = FontFamily(
        Font(2131296264, FontWeight.Normal),
        Font(2131296265, FontWeight.SemiBold),
    )

    /**
     * It bundles no face below SemiBold, so a style asking this family for a lighter weight gets
     * the closest bundled face that Compose's font matching picks.
     */
    val AccentFontFamily = FontFamily(
        Font(2131296266, FontWeight.SemiBold),
        Font(2131296267, FontWeight.Bold),
        Font(2131296268, FontWeight.ExtraBold),
    )

    val SecondaryFontFamily = FontFamily(
        Font(2131296256, FontWeight.Normal),
        Font(2131296257, FontWeight.Medium),
        Font(2131296258, FontWeight.SemiBold),
    )

    // ── Local theme access ──────────────────────────────────────
    val LocalExtendedColors = androidx.compose.runtime.staticCompositionLocalOf<MfPalette> {
        // The default factory runs only when no ancestor provides a value, so reading the palette
        // outside ThemeContent throws IllegalStateException with this message.
        error("MfPalette not provided — wrap content in AppTheme.ThemeContent")
    }

    // An explicit "dark"/"light" choice wins; anything else follows the system night mode
    val isDarkTheme: Boolean
        @Composable get() {
            // Collecting the flow as state makes every reader recompose when
            // ThemeStorage.saveTheme or init changes the value.
            val theme = ThemeStorage.themeState.collectAsState().value
            return when (theme) {
                "dark" -> true
                "light" -> false
                else -> {
                    // The configuration is read only in the fallback branch. Masking uiMode with
                    // UI_MODE_NIGHT_MASK drops its other bits. For example, a stored value such as
                    // "auto" on a device in night mode yields true.
                    val config = LocalConfiguration.current
                    (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                }
            }
        }

    val accentColor: Color
        @Composable @ReadOnlyComposable get() = LocalExtendedColors.current.background

    /**
     * It reads the provided palette, so it needs a ThemeContent ancestor, like accentColor.
     */
    val mutedColor: Color
        @Composable @ReadOnlyComposable get() = LocalExtendedColors.current.textSecondary

    /**
     * This wraps content in both the custom palette and MaterialTheme. The steps must run in
     * order: choose the color set, publish it to NeonTheme.colors, derive the palette, then build
     * the Material scheme from the same set.
     */
    @Composable
    fun ThemeContent(
        content: @Composable () -> Unit,
    ) {
        // Reading isDarkTheme here subscribes ThemeContent to theme changes, so a new choice
        // recomposes the whole tree below it.
        val dark = isDarkTheme
        val colors = if (dark) DarkColors else LightColors
        // DarkColors and LightColors are single instances, so a reference comparison tells whether
        // the set really switched. The shared var is written only then.
        if (NeonTheme.colors !== colors) {
            NeonTheme.colors = colors
        }

        // This must follow the assignment above, because createExtendedColors reads
        // NeonTheme.colors rather than taking the set as an argument.
        val palette = createExtendedColors()

        val scheme = NeonTheme.colors
        // The two branches differ in three ways. Outline comes from scheme.outline when dark and
        // scheme.divider when light. surfaceVariant and surfaceContainerLow use a fixed literal
        // per mode. The high, highest and lowest containers all reuse scheme.surface.
        val colorScheme = if (dark) darkColorScheme(
            primary = scheme.primary,
            onPrimary = scheme.onPrimary,
            primaryContainer = palette.accentContainer,
            onPrimaryContainer = scheme.textPrimary,
            secondary = scheme.secondary,
            secondaryContainer = palette.accentContainer,
            background = scheme.background,
            onBackground = scheme.textPrimary,
            surface = scheme.surface,
            onSurface = scheme.textPrimary,
            surfaceVariant = Color(0xFF1D1D30),
            onSurfaceVariant = scheme.textSecondary,
            error = scheme.error,
            outline = scheme.outline,
            outlineVariant = scheme.outlineVariant,
            surfaceContainerHigh = scheme.surface,
            surfaceContainerHighest = scheme.surface,
            surfaceContainerLow = Color(0xFF1D1D30),
            surfaceContainerLowest = scheme.surface,
        ) else lightColorScheme(
            primary = scheme.primary,
            onPrimary = scheme.onPrimary,
            primaryContainer = palette.accentContainer,
            onPrimaryContainer = scheme.textPrimary,
            secondary = scheme.secondary,
            secondaryContainer = palette.accentContainer,
            background = scheme.background,
            onBackground = scheme.textPrimary,
            surface = scheme.surface,
            onSurface = scheme.textPrimary,
            surfaceVariant = Color(0xFFF1EEF9),
            onSurfaceVariant = scheme.textSecondary,
            error = scheme.error,
            outline = scheme.divider,
            outlineVariant = scheme.outlineVariant,
            surfaceContainerHigh = scheme.surface,
            surfaceContainerHighest = scheme.surface,
            surfaceContainerLow = Color(0xFFF1EEF9),
            surfaceContainerLowest = scheme.surface,
        )

        // The palette is provided outside MaterialTheme, so content can read both
        // LocalExtendedColors and MaterialTheme values.
        CompositionLocalProvider(
            LocalExtendedColors provides palette
        ) {
            MaterialTheme(
                colorScheme = colorScheme,
                typography = AppTypography,
                content = content,
            )
        }
    }

    /**
     * This is not composable and reads the shared NeonTheme.colors, so its result follows
     * whichever set was last assigned, which ThemeContent does just before calling it.
     */
    fun createExtendedColors(): MfPalette {
        val c = NeonTheme.colors
        // The final Boolean argument mirrors c.dark, and both branches carry over the set's
        // background, textPrimary and textSecondary unchanged.
        return if (c.dark) MfPalette(
            c.background,
            Color(0xFF14141F),
            Color(0xFF101019),
            Color(0x1AFFFFFF),
            c.textPrimary,
            c.textSecondary,
            Color(0x228B5CF6),
            Color(0x1F2EF2B3),
            Color(0x1FFF5C8A),
            true,
        ) else MfPalette(
            c.background,
            Color(0xFFFFFFFF),
            Color(0xFFFFFFFF),
            Color(0x1F6E5ABE),
            c.textPrimary,
            c.textSecondary,
            Color(0x1F8B5CF6),
            Color(0x2107BE7D),
            Color(0x1CE3245B),
            false,
        )
    }

    /**
     * Styles not listed here keep Material's defaults. The body styles leave fontWeight unset, so
     * they use BodyFontFamily's Normal face. bodySmall is 12.5sp with a 17sp line height.
     */
    val AppTypography = Typography(
        displaySmall = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.SemiBold, fontFamily = DisplayFontFamily, letterSpacing = (-1).sp, lineHeight = 38.sp),
        headlineMedium = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.SemiBold, fontFamily = DisplayFontFamily, letterSpacing = (-0.8).sp),
        headlineSmall = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = DisplayFontFamily, letterSpacing = (-0.4).sp),
        titleLarge = TextStyle(fontSize = 19.sp, fontWeight = FontWeight.SemiBold, fontFamily = DisplayFontFamily, letterSpacing = (-0.3).sp),
        titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = BodyFontFamily),
        titleSmall = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = BodyFontFamily),
        bodyLarge = TextStyle(fontSize = 16.sp, fontFamily = BodyFontFamily, lineHeight = 23.sp),
        bodyMedium = TextStyle(fontSize = 14.sp, fontFamily = BodyFontFamily, lineHeight = 20.sp),
        bodySmall = TextStyle(fontSize = 12.5.sp, fontFamily = BodyFontFamily, lineHeight = 17.sp),
        labelLarge = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = BodyFontFamily),
        labelMedium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = BodyFontFamily),
        labelSmall = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal, fontFamily = BodyFontFamily),
    )
}
