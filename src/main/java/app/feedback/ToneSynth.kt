package app.feedback

import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

/** Sample values of the app's short synthesized sounds, at [time] seconds. */
object ToneSynth {
    /** A sine of [freq] Hz starting at [start] s, fading by [decay] per second, at [amp]. */
    fun tone(time: Double, freq: Double, start: Double, decay: Double, amp: Double): Double {
        if (time < start) return 0.0
        val t = time - start
        return amp * exp(-decay * t) * sin(2 * PI * freq * t)
    }

    /** A tone with a quieter octave above it, as a bell sounds. */
    fun bellTone(time: Double, freq: Double, start: Double, decay: Double, amp: Double): Double =
        tone(time, freq, start, decay, amp) + tone(time, freq * 2, start, decay * 1.5, amp * 0.3)
}
