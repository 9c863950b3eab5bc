/*
 * Handles settings callbacks chosen by mode: 0 toggles price notifications, 1 toggles the app
 * lock, and any other mode wraps the effect scope and context in an ObserverDisposable. Modes 0
 * and 1 expect a Boolean argument and return Unit.
 */
package app.menu

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import app.notify.NotificationChannels
import app.notify.NotificationKind
import app.ui.effects.ObserverDisposable
import `fun`.beldara.app.data.Prefs

class SettingsActionHandler(
    val context: Context,
    val mode: Int,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any {
        val unit = Unit
        val context = context
        when (mode) {
            0 -> {
                val enabled = p1 as Boolean
                val booleanValue = enabled
                val state = NotificationChannels.priceState
                // The in-memory state changes before the "snd.all" preference is written, and a
                // Price notification is posted only when switching on.
                state.value = enabled
                context.getSharedPreferences("mf_notify", 0)
                    .edit().putBoolean("snd.all", booleanValue).apply()
                if (booleanValue) {
                    NotificationChannels.notify(context, NotificationKind.Price)
                }
                return unit
            }
            1 -> {
                if (!(p1 as Boolean)) {
                    Prefs.setLock(false)
                } else {
                    // The lock can only be turned on when the phone has a screen lock
                    if (context.getSystemService(BiometricManager::class.java)?.canAuthenticate(33023) == 0) {
                        Prefs.setLock(true)
                    } else {
                        // Any other canAuthenticate result, or no BiometricManager at all, leaves
                        // the lock off and only shows a long toast.
                        Toast.makeText(context, "Set up a screen lock on this phone first", 1).show()
                    }
                }
                return unit
            }
            else -> return ObserverDisposable(p1 as DisposableEffectScope, context)
        }
    }
}
