/*
 * One class stands for several one-argument bodies: kind picks the body, and invoke casts its
 * argument to match, then calls a captured callback, sets a layer's scale, or returns an edited
 * CoinState copy.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.trade2.BuildInfo
import app.trade2.CoinState

/** Merged single-argument lambda bodies; [kind] selects the body, [payload] and [flag] are its captured values. */
class ConditionalAction(val kind: Int, val payload: Any?, val flag: Boolean) : Function1<Any?, Any?> {
    constructor(map: LinkedHashMap<*, *>, flag: Boolean) : this(kind = 3, payload = map, flag = flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val mint = p1 as String; if (flag) (payload as (String) -> Any?).invoke(mint); Unit }
        // With flag false, the scale runs from 0.6 at animation value 0 to 1.0 at value 1, while
        // flag true pins it at 1.
        1 -> { val scope = p1 as GraphicsLayerScope; val s = if (flag) 1f else 0.6f + 0.4f * (payload as Animatable<Float, *>).value; scope.scaleX = s; scope.scaleY = s; Unit }
        2 -> (p1 as CoinState).copy(toast = (payload as String?).orEmpty() to flag)
        else -> (p1 as CoinState).copy(stage = BuildInfo.Done, timings = payload as LinkedHashMap<String, Any?>, doneBuy = flag)
    }
}
