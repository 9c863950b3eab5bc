package `fun`.beldara.app.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Requests from screens without a nav controller to open a top-level route by name. */
object MMF {
    private val _tabs = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /** Route names asked for; the app's nav host opens each. */
    val tabs: SharedFlow<String> = _tabs

    fun openTab(route: String) {
        _tabs.tryEmit(route)
    }
}
