package app.trade

import kotlin.jvm.internal.Ref
import x0.W_2

class SellProgressCallback(
    private val doneFlag: Ref.BooleanRef,
    private val statusState: W_2<String?>,
    private val resultState: W_2<String?>,
) : (String?, String?) -> Unit {
    override fun invoke(stage: String?, detail: String?) {
        statusState.value = stage
        // Any detail on a stage other than "done" sets the flag; a null stage counts as not
        // "done".
        if (detail != null && (stage ?: "") != "done") {
            doneFlag.element = true
        }
        if ((stage ?: "") == "done") {
            resultState.value = detail
        }
    }
}
