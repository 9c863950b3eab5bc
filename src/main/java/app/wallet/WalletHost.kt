package app.wallet

import android.app.Activity
import android.content.Context
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import java.lang.ref.WeakReference
import notifications.NotificationStore

/**
 * Holds the running activity and the application context for the wallet code; MainActivity sets
 * both on create and resume.
 */
object WalletHost {
    /** The activity that external wallet sessions start from (WalletManager.activityRef). */
    var sActivity: WeakReference<Activity>?
        get() = WalletManager.activityRef
        set(value) {
            WalletManager.activityRef = value
        }

    /** Null until init. */
    var appContext: Context? = null
        private set

    /** Keeps the application context and restores the saved external wallet as the signed-in one. */
    fun init(context: Context) {
        appContext = context.applicationContext
        NotificationStore.appContext = appContext
        WalletManager.restoreSession(context)
        AuthStore.onWalletConnected()
    }
}
