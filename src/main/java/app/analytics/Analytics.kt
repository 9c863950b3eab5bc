package app.analytics

import android.util.Log

/**
 * The app's event hooks. No analytics service is in the app, so each event is written to the log
 * under the "Analytics" tag.
 */
object Analytics {
    private fun event(name: String) {
        Log.i("Analytics", name)
    }

    fun success() = event("success")
    fun failure() = event("failure")
    fun track() = event("track")
    fun trackEvent() = event("track_event")
    fun recordToggle() = event("toggle")
    fun notifyChanged() = event("changed")
    fun trackConnectSucceeded() = event("connect_succeeded")
    fun trackConnectFailed() = event("connect_failed")
    fun onTradeFailed() = event("trade_failed")
    fun onBuyConfirmed() = event("buy_confirmed")
    fun onSellConfirmed() = event("sell_confirmed")
    fun logEvent() = event("event")
    fun logSellStarted() = event("sell_started")
    @JvmStatic fun logAction() = event("action")
    fun logError() = event("error")
    fun onTradeSuccess() = event("trade_success")
    fun onTradeFailure() = event("trade_failure")
    fun sellSucceeded() = event("sell_succeeded")
    fun sellFailed() = event("sell_failed")
    fun trackLink() = event("link")
    fun trackLaunchSuccess() = event("launch_success")
    fun trackLaunchFailure() = event("launch_failure")
    fun logScreen() = event("screen")
    fun logFailure() = event("failure")
    fun logSuccess() = event("success")
    fun logBlocked() = event("blocked")
    fun swapFailed() = event("swap_failed")
    fun trackWatch() = event("watch")
    fun trackShare() = event("share")
    fun trackError() = event("error")
    fun buySucceeded() = event("buy_succeeded")
    fun alertSaved() = event("alert_saved")
    @JvmStatic fun trackInteraction() = event("interaction")
}

/** The scan screen's action hook. */
fun trackAction() = Analytics.logAction()

/** The scan screen's error hook. */
fun trackError() = Analytics.trackError()
