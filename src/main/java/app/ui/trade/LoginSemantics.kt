/*
 * Acts as a semantics lambda that tags one wallet's login control with "login-" plus its id, so
 * wallet id "phantom" yields "login-phantom".
 */
package app.ui.trade

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.auth.flows.WalletInfo
import androidx.compose.ui.semantics.testTag

/** Sets the "login-<id>" semantics value on one wallet's button. */
class LoginSemantics(
    private val wallet: WalletInfo,
    private val mode: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (mode) {
            // Both branches set the same tag, whatever the mode value.
            0 -> receiver.testTag = "login-${wallet.id}"
            else -> receiver.testTag = "login-${wallet.id}"
        }
    }
}
