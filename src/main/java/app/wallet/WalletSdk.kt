package app.wallet

import app.auth.flows.AuthStore
import kotlinx.coroutines.flow.StateFlow

/**
 * The wallet the app is signed in with, as the SDK or a connected external wallet reports it.
 */
object WalletSdk {
    /** The signed-in Solana address; null while signed out. */
    val currentSdk: StateFlow<String?>
        get() = AuthStore.solanaAddressFlow
}
