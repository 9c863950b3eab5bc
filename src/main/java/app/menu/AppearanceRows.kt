package app.menu

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import app.icons.ThemeToggleAction
import app.notify.NotificationChannels
import app.settings.SettingsComponents
import app.theme.AppTheme
import com.gartatra.sdk.android.Auth.BooleanThunk

/**
 * The theme and All sounds switches of the profile tab. The settings list's own rows for them
 * (SettingsItemContent mode 3, ScreenContentLambda kind 15) are left out of the build, so these
 * rows run the same actions: BooleanThunk's theme branch (ThemeStorage) and SettingsActionHandler
 * modes 0 and 2 (NotificationChannels, "mf_notify").
 */
@Composable
fun AppearanceRows(context: Context) {
    val dark = AppTheme.isDarkTheme
    val sounds = NotificationChannels.priceState.collectAsState()
    val onSounds = remember(context) { SettingsActionHandler(context, 0) }
    // Mode 2 loads the stored switches and follows their changes while the rows show.
    DisposableEffect(context) { SettingsActionHandler(context, 2)(this) as DisposableEffectResult }
    SettingsComponents.settingsSection("Appearance") {
        Box(Modifier.semantics(properties = ThemeToggleAction(dark))) {
            SettingsComponents.settingsSwitch(if (dark) "moon" else "sun", "Theme", if (dark) "Dark" else "Light", dark) {
                BooleanThunk(!it, 4).invoke()
            }
        }
    }
    SettingsComponents.settingsSection("Notifications") {
        Box(Modifier.testTag("set-sounds")) {
            SettingsComponents.settingsSwitch(
                "bell", "All sounds",
                if (sounds.value) "Alerts and trades can play sounds" else "Everything is silent: alerts arrive without sound or vibration",
                sounds.value,
            ) { onSounds(it) }
        }
    }
}
