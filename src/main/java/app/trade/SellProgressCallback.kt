/*
 * Progress listener passed to runSell: each call publishes the stage, and a detail on any non-done
 * stage sets doneFlag, which the sell's error handling reads as sent.
 */
package app.trade

import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableState

class SellProgressCallback(
    private val doneFlag: Ref.BooleanRef,
    private val statusState: MutableState<String?>,
    private val resultState: MutableState<String?>,
) : (String?, String?) -> Unit {
    override fun invoke(stage: String?, detail: String?) {
        statusState.value = stage
        if (detail != null && (stage ?: "") != "done") {
            doneFlag.element = true
        }
        if ((stage ?: "") == "done") {
            resultState.value = detail
        }
    }
}
