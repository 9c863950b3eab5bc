package app.feedback

import android.view.HapticFeedbackConstants
import android.view.View
import java.lang.ref.WeakReference

/** A light tick when a chart's touched candle changes, played on the view the chart sits in. */
object SelectionFeedback {
    var view: WeakReference<View>? = null

    fun onSelectionChanged() {
        view?.get()?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }

    /** A key-press tick for a confirming tap. */
    fun click() {
        view?.get()?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
