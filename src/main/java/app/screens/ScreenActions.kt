package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.XAuth
import `fun`.beldara.app.data.XAccount

/**
 * A screen row's tap. [kind] 5 is the calls panel's row: with no X account it opens the X login,
 * otherwise it opens the call sheet ([sheet] set to true).
 */
class ScreenActions(
    private val context: Context,
    private val account: MutableState<XAccount.Me?>,
    private val sheet: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (account.value == null) XAuth.connect(context) else (sheet as MutableState<Boolean>).value = true
    }
}
