package app.board

import android.content.Context
import app.ui.ChatScreen

/**
 * The meaning of state depends on kind. Kinds 0 and 1 expect a ProfileState, kind 2 a FeesState,
 * and any other kind a String. A mismatch throws ClassCastException.
 */
class AddressActions(
    val context: Context,
    val state: x0.W_2,
    val kind: Int
) : K5.a_2 {
    override fun invoke(): Any {
        val unit = x5.z.a
        when (kind) {
            0 -> {
                ChatScreen.copyToClipboard(
                    context = this.context,
                    text = (this.state.value as ProfileState).wallet,
                    toast = "Wallet address copied"
                )
                return unit
            }
            1 -> {
                ChatScreen.openUrl(
                    context = this.context,
                    url = "https://coins.example/profile/" + (this.state.value as ProfileState).wallet
                )
                return unit
            }
            2 -> {
                ChatScreen.openUrl(
                    context = this.context,
                    url = "https://solscan.io/tx/" + y5.p_2.J((this.state.value as FeesState).sigs)
                )
                return unit
            }
        }
        // Any kind other than 0 to 2 lands here. A null value makes the !! throw
        // NullPointerException before anything is copied.
        val value = this.state.value as String?
        ChatScreen.copyToClipboard(
            context = this.context,
            text = value!!,
            toast = "Address copied"
        )
        return unit
    }
}
