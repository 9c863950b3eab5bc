/*
 * Calls SettingsActionHandler straight, with no screen, and checks what each switch leaves in
 * storage. Index 0 is used as the sounds switch, whose stored value is read back through
 * NotificationChannels.load, and index 1 as the app lock, read back through Prefs. Each handler is
 * built with a context and an index and then invoked with the new switch value.
 */
package app.menu

import android.app.NotificationManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import app.notify.NotificationChannels
import `fun`.beldara.app.data.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

@RunWith(RobolectricTestRunner::class)
class SettingsActionHandlerTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun soundsSwitchIsStoredAndTurningItOnPostsANotification() {
        // Turning sounds off is checked through a fresh load from storage, not through the
        // handler's return.
        SettingsActionHandler(ctx, 0)(false)
        NotificationChannels.load(ctx)
        assertFalse(NotificationChannels.priceState.value)

        SettingsActionHandler(ctx, 0)(true)
        // The in-memory value is reset to false first, so a true after load can only come from
        // what the handler stored.
        NotificationChannels.priceState.value = false
        NotificationChannels.load(ctx)
        assertTrue(NotificationChannels.priceState.value)
        // Exactly one notification is expected: the off call earlier posts none and the on call
        // posts one.
        assertEquals(1, shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun appLockTurnsOnOnlyWithAScreenLock() {
        Prefs.init(ctx)
        val biometrics = Shadow.extract<ShadowBiometricManager>(ctx.getSystemService(BiometricManager::class.java))
        // With no way to authenticate, the lock request is refused and the stored value stays
        // false.
        biometrics.setCanAuthenticate(false)
        SettingsActionHandler(ctx, 1)(true)
        assertFalse(Prefs.lock.value)

        biometrics.setCanAuthenticate(true)
        SettingsActionHandler(ctx, 1)(true)
        // Prefs is initialised again so the value checked is the one read back from storage.
        Prefs.init(ctx)
        assertTrue(Prefs.lock.value)
    }
}
