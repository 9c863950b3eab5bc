/*
 * Forwards each MotionEvent it receives to the host's onTouchEvent handler; both branches on kind
 * make the same call.
 */
package app.pointer

import android.view.MotionEvent

class TouchEventHandler(
    val host: PointerInputNode,
    val kind: Int,
) : Function1<MotionEvent, Unit> {
    override fun invoke(event: MotionEvent) {
        when (kind) {
            0 -> host.onTouchEvent.invoke(event)
            else -> host.onTouchEvent.invoke(event)
        }
    }
}
