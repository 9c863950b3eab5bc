package app.sound

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import `fun`.beldara.app.BeldaRaApp
import kotlinx.coroutines.flow.MutableStateFlow

/** The trade haptics switch ("fx" in the "settings" preferences) and the buzz it previews. */
object SoundFx {
    val app: Context get() = BeldaRaApp.instance!!

    val enabled: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("fx", true))
    }

    /** One short vibration, as a buy or sell plays it. */
    fun preview() {
        app.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
