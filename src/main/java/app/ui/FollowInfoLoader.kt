/*
 * Reads the current input text, looks up follow info for it together with the handle through
 * Social.info, and stores the result in infoState.
 */
package app.ui

import androidx.compose.runtime.MutableState
import `fun`.beldara.app.data.FollowInfo
import `fun`.beldara.app.data.Social

suspend fun FollowInfoLoader(handle: String, inputState: MutableState<String>, infoState: MutableState<FollowInfo?>) {
    val value = inputState.value
    val it = Social.info(handle, value)
    infoState.value = it
}
