package app.ui.effects

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.notify.NotificationChannels

/**
 * Keeps NotificationChannels in step with the stored sound switches ("mf_notify") while the
 * effect is in the composition; disposing stops listening.
 */
class ObserverDisposable(scope: DisposableEffectScope, context: Context) : DisposableEffectResult {
    private val prefs = context.getSharedPreferences("mf_notify", 0)
    private val appContext = context.applicationContext
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> NotificationChannels.load(appContext) }

    init {
        NotificationChannels.load(appContext)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun dispose() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
