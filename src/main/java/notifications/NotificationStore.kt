package notifications

import android.content.Context

/**
 * Application context for the notification preferences ("mf_notify"); WalletHost.init sets it.
 */
object NotificationStore {
    var appContext: Context? = null
}
