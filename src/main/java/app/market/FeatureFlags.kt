package app.market

import app.state.AppVisibility
import kotlinx.coroutines.flow.StateFlow

/**
 * Switches the polling loops read. Each follows whether the app is in the foreground, so loops
 * stop fetching in the background.
 */
object FeatureFlags {
    val enabled: StateFlow<Boolean> get() = AppVisibility.inForeground
    val pollingEnabled: StateFlow<Boolean> get() = AppVisibility.inForeground
    val liveEnabled: StateFlow<Boolean> get() = AppVisibility.inForeground
    val autoRefresh: StateFlow<Boolean> get() = AppVisibility.inForeground

    /** A trade notification is only posted while the app is not in view. */
    val notificationsSuppressed: StateFlow<Boolean> get() = AppVisibility.inForeground
}
