/*
 * Checks that AppTheme.ThemeContent picks its palette from ThemeStorage.themeState, and follows
 * the value when it changes while the content is shown.
 */
package app.theme

import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun themeSettingPicksThePalette() {
        ThemeStorage.themeState.value = "light"
        compose.setContent { AppTheme.ThemeContent {} }
        compose.waitForIdle()
        assertSame(AppTheme.LightColors, NeonTheme.colors)

        // No new setContent: the palette must switch just from the state change.
        ThemeStorage.themeState.value = "dark"
        compose.waitForIdle()
        assertSame(AppTheme.DarkColors, NeonTheme.colors)
    }
}
