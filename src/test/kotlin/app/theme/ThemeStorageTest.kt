/*
 * Checks that a theme saved with saveTheme is read back by init into themeState, even after the
 * memory value has been set to something else.
 */
package app.theme

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeStorageTest {
    @Test
    fun savedThemeIsReadBackOnInit() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        ThemeStorage.init(ctx)
        ThemeStorage.saveTheme("light")

        ThemeStorage.themeState.value = "dark"
        ThemeStorage.init(ctx)
        assertEquals("light", ThemeStorage.themeState.value)
        // Saves "dark" back so the stored theme is not left on "light" for tests that follow.
        ThemeStorage.saveTheme("dark")
    }
}
