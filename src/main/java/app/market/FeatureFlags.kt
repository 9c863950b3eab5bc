package app.market

import app.auth.flows.WalletBridge
import app.state.AppVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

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

    /** [google]: a Google sign-in runs and has taken the app out of view (its page opened). */
    data class Flags(val google: Boolean)

    val flags: Flow<Flags>
        get() = combine(AppVisibility.inForeground, WalletBridge.googleInProgress) { shown, google ->
            Flags(google = google && !shown)
        }
}
