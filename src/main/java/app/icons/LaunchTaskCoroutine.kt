/*
 * Suspends for the life of the pointer-input block, handing each press to a PressHandler built
 * over the given state.
 */
package app.icons

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.press.PressHandler

suspend fun PointerInputScope.launchTask(state: MutableState<*>) {
    detectTapGestures(onPress = PressHandler(state))
}
