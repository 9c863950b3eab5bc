package app.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * The dispose result that InputSanitizer kind 25 hands its DisposableEffect, bound to [state].
 * Kind 12's dispose body is in no file of the tree, so disposing leaves [state] as it is.
 */
class StateDisposable(val kind: Int, val state: MutableState<*>) : DisposableEffectResult {
    override fun dispose() {}
}
