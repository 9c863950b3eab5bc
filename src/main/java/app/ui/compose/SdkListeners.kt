package app.ui.compose

import app.auth.flows.watchAuthenticatedUser
import app.auth.flows.watchUserWallets
import com.gartatra.sdk.android.DynamicSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The SDK listeners SdkInitCoroutine starts: the signed-in user and the user's wallets. */
fun startSdkListeners(scope: CoroutineScope, sdk: DynamicSDK) {
    scope.launch { watchAuthenticatedUser(sdk) }
    scope.launch { watchUserWallets(sdk) }
}

/** A scope of its own on the main thread, not the composition's, so the listeners outlive it. */
fun sdkScope(): CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
