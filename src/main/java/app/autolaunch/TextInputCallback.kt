package app.autolaunch

import androidx.compose.runtime.MutableState

// Text field handler: kinds 0 and 1 update the config's daily limits, 2 keeps the first 18 characters,
//   any other kind accepts input of up to 280 characters.
class TextInputCallback(private val s_state: MutableState<Any>, private val kind: Int) : (String) -> Unit {
    override fun invoke(input: String) {
        when (kind) {
            // Non-numeric input leaves the config unchanged; for kinds 0 and 1 the state must hold
            // a BotConfig, or the cast throws.
            0 -> input.toIntOrNull()?.let { v -> val current_state = s_state.value as BotConfig; s_state.value = current_state.copy(maxPerDay = v) }
            1 -> input.toDoubleOrNull()?.let { v -> val current_state = s_state.value as BotConfig; s_state.value = current_state.copy(maxSolPerDay = v) }
            2 -> s_state.value = input.take(18)
            else -> if (input.length <= 280) s_state.value = input
        }
    }
}
