package app.state

import J0.o_2
import androidx.compose.runtime.Composer
import app.state.A0_2
import x0.d_2

// Re-runs the composable with the captured arguments and change flags.
internal fun recomposeLambda(
    modifier: o_2,
    backgroundColor: Long,
    contentColor: Float,
    highlightColor: Long,
    index: Int,
    changed: Int,
) = { composer: Composer, _: Int ->
    val t = d_2.a0(changed or 1)
    A0_2.a(modifier, backgroundColor, contentColor, highlightColor, index, composer, t)
}
