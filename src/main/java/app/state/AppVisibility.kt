package app.state

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the app's activity is started (in the foreground); MainActivity sets it. */
object AppVisibility {
    val inForeground = MutableStateFlow(false)
}
