/*
 * On each layout change, dispatches a browser resize event inside the WebView's page.
 */
package app.autolaunch

import android.view.View
import android.webkit.WebView

internal class WebViewResizeListener : View.OnLayoutChangeListener {
    /**
     * The cast throws if this listener is attached to anything other than a WebView.
     */
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        (v as WebView).evaluateJavascript("window.dispatchEvent(new Event('resize'))", null)
    }
}
