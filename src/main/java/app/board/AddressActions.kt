/*
 * Click handler with no arguments. Depending on kind, it copies a wallet or address to the
 * clipboard, or opens a profile or transaction page, through ChatScreen helpers. It reads
 * state.value only when invoked, so it acts on the value held at click time.
 */
package app.board

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.ChatScreen

/**
 * The meaning of state depends on kind. Kinds 0 and 1 expect a UserState, kind 2 a FeesState,
 * and any other kind a String. A mismatch throws ClassCastException.
 */
class AddressActions(
    val context: Context,
    val state: MutableState<*>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        val unit = Unit
        when (kind) {
            0 -> {
                ChatScreen.copyToClipboard(
                    context = this.context,
                    text = (this.state.value as UserState).wallet,
                    toast = "Wallet address copied"
                )
                return unit
            }
            1 -> {
                ChatScreen.openUrl(
                    context = this.context,
                    url = "https://coins.example/profile/" + (this.state.value as UserState).wallet
                )
                return unit
            }
            // Kind 2 uses the last entry of sigs, so an empty list throws NoSuchElementException
            // before any page opens.
            2 -> {
                ChatScreen.openUrl(
                    context = this.context,
                    url = "https://solscan.io/tx/" + (this.state.value as FeesState).sigs.last()
                )
                return unit
            }
        }
        // Kinds 0 to 2 return above, so only other kinds reach this line. A null value fails the
        // !! with NullPointerException.
        val value = this.state.value as String?
        ChatScreen.copyToClipboard(
            context = this.context,
            text = value!!,
            toast = "Address copied"
        )
        return unit
    }
}
