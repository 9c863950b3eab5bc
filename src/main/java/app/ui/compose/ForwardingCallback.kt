/*
 * Forwards its single argument to sendText, cast to String for kind 0 and to Boolean otherwise;
 * kind 1 also calls Analytics.trackEvent first, and every call returns Unit.
 */
package app.ui.compose

import app.analytics.Analytics

class ForwardingCallback(val kind: Int, val sendText: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            val topic = p1 as String
            sendText.invoke(topic)
        } else if (kind == 1) {
            val topic2 = p1 as Boolean
            Analytics.trackEvent()
            sendText.invoke(topic2)
        } else {
            val flag = p1 as Boolean
            sendText.invoke(flag)
        }
        return Unit
    }
}
