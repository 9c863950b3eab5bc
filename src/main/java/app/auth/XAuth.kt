package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import `fun`.beldara.app.data.XAccount

/**
 * X account connect and log out (XAccountCard); the login page comes back through mfxauth://done.
 */
object XAuth {
    /** Opens the X login page in the browser. */
    fun connect(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(XAccount.loginUrl()))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Forgets the connected X account and its session. */
    fun logOut() {
        XAccount.logout()
    }
}
