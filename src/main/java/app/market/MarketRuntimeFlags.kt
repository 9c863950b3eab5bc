package app.market

import app.state.AppVisibility
import kotlinx.coroutines.flow.StateFlow

/** The market refresh loops run only while the app is in the foreground. */
object MarketRuntimeFlags {
    val enabled: StateFlow<Boolean> get() = AppVisibility.inForeground
}
