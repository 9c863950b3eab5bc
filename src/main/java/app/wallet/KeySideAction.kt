/*
 * Wraps a two-string callback so each call first clears the shared pending state, then forwards
 * both arguments.
 */
package app.wallet

import androidx.compose.runtime.MutableState

class KeySideAction(
    private val action: (String, String) -> Unit,
    private val pending: MutableState<String?>
) : (String, String) -> Unit {
    override fun invoke(k: String, side: String) {
        pending.value = null
        action(k, side)
    }
}
