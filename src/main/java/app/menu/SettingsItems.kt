package app.menu

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.notify.NotificationKind
import app.settings.SettingsComponents

/** The settings list's shared section bodies. */
object SettingsItems {
    /** The Appearance section's body: the theme row (SettingsItemContent mode 3). */
    val appearanceBody: @Composable ColumnScope.() -> Unit = { SettingsItemContent.themeItem(this, currentComposer, 0) }
}

/**
 * The Notifications section's body (in the first commit ScreenContentLambda kind 15, left out of the build): the
 * All sounds switch, SettingsActionHandler mode 0 ("mf_notify"); mode 2 loads the stored switches and follows their
 * changes while the section shows. [kinds] holds the per-kind switches, which this body does not draw.
 */
@Composable
fun SoundSettingsGroup(context: Context, sounds: State<Boolean>, @Suppress("UNUSED_PARAMETER") kinds: State<Map<NotificationKind, Boolean>>) {
    val onSounds = remember(context) { SettingsActionHandler(context, 0) }
    DisposableEffect(context) { SettingsActionHandler(context, 2)(this) as DisposableEffectResult }
    Box(Modifier.testTag("set-sounds")) {
        SettingsComponents.settingsSwitch(
            "bell", "All sounds",
            if (sounds.value) "Alerts and trades can play sounds" else "Everything is silent: alerts arrive without sound or vibration",
            sounds.value,
        ) { onSounds(it) }
    }
}
