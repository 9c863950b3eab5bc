package app.state

import app.auth.flows.WalletBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** App-wide switches the shell (AppScreens, ActivityContentLambda) reads. */
object AppFlags {
    // The wallet SDK's ready flag; AppScreens starts the SDK listeners again whenever it changes.
    val refreshSignal: StateFlow<Boolean> get() = WalletBridge.sdkReady

    // True while the full-screen overlay shows above the screens; StaticAction(3) closes it.
    val overlayVisible = MutableStateFlow(false)

    // True while the wallet picker sheet shows; StaticAction(2) (the shell's onConnectWallet) opens it.
    val walletPickerVisible = MutableStateFlow(false)
}
