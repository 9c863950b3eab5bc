/*
 * Zero-argument callback that writes its string into a Compose state. Kinds 0 to 5 set it, with
 * kind 0 turning "0" into an empty string. Any other kind appends the string to the handles of a
 * BotConfig held there.
 */
package app.create

import androidx.compose.runtime.MutableState
import app.autolaunch.BotConfig

class StateFieldUpdater(
    private val value: String,
    private val target: MutableState<Any?>,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                target.value = if (value != "0") {
                    value
                } else {
                    ""
                }
            }
            1, 2 -> {
                target.value = value
            }
            3, 4 -> {
                target.value = value
            }
            5 -> {
                target.value = value
            }
            else -> {
                val currentRef = target
                // The state must hold a BotConfig, otherwise the cast throws.
                currentRef.value = (currentRef.value as BotConfig).copy(handles = (currentRef.value as BotConfig).handles + value)
            }
        }
    }
}
