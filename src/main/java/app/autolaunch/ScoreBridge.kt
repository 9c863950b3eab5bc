/*
 * Receives scores from page JavaScript and hands positive ones to the main thread.
 */
package app.autolaunch

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

class ScoreBridge(
    @JvmField val host: StateUpdater
) {
    @JavascriptInterface
    fun score(str: String) {
        // "12.9" truncates to 12; non-numeric text yields null and is dropped.
        val longOrNull = str.toDoubleOrNull()?.toLong()
        if (longOrNull != null && longOrNull > 0) {
            Handler(Looper.getMainLooper()).post(TimedInvokeRunnable(this, longOrNull))
        }
    }
}
