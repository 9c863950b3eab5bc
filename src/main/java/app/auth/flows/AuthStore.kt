package app.auth.flows

import `fun`.beldara.app.data.ActivityPing
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sign-in state: the SDK's profile and wallets (WalletStateCollector) or a connected external
 * wallet (onWalletConnected). The names below the two address flows are the ones the screens read;
 * each is the same flow instance, not a copy.
 */
object AuthStore {
    /** Last values seen from the SDK, published or not. */
    var loggedIn = false
    var solanaAddress: String? = null
    var evmAddress: String? = null

    /** Null until the first profile emission while no external wallet is connected. */
    @JvmField
    val loggedInFlow = MutableStateFlow<Boolean?>(null)

    /** The signed-in Solana address, from the SDK or the external wallet. */
    @JvmField
    val solanaAddressFlow = MutableStateFlow<String?>(null)

    /** The signed-in EVM address (SDK only). */
    @JvmField
    val evmAddressFlow = MutableStateFlow<String?>(null)

    @JvmField val state: StateFlow<String?> = solanaAddressFlow
    @JvmField val session: StateFlow<String?> = solanaAddressFlow
    @JvmField val current: StateFlow<String?> = solanaAddressFlow
    @JvmField val currentUser: StateFlow<String?> = solanaAddressFlow
    @JvmField val flow: StateFlow<String?> = solanaAddressFlow
    @JvmField val authState: StateFlow<String?> = solanaAddressFlow
    @JvmField val account: StateFlow<String?> = solanaAddressFlow
    @JvmField val wallet: StateFlow<String?> = solanaAddressFlow
    @JvmField val activeAddress: StateFlow<String?> = solanaAddressFlow
    @JvmField val walletAddress: StateFlow<String?> = solanaAddressFlow
    @JvmField val solanaAdapter: StateFlow<String?> = solanaAddressFlow
    @JvmField val token: StateFlow<String?> = solanaAddressFlow
    @JvmField val tokenFlow: StateFlow<String?> = solanaAddressFlow
    @JvmField val address: StateFlow<String?> = solanaAddressFlow
    @JvmField val sdkReadyAlias: StateFlow<String?> = solanaAddressFlow
    @JvmField val addressState: StateFlow<String?> = evmAddressFlow

    /** Publishes the external wallet that WalletManager just connected as the signed-in wallet. */
    fun onWalletConnected() {
        val address = WalletManager.walletState.value?.address ?: return
        loggedInFlow.value = true
        solanaAddressFlow.value = address
        ActivityPing.visit(address)
    }

    /** Signed out: every address is cleared, and the login flag waits for the next profile again. */
    fun clear() {
        loggedIn = false
        solanaAddress = null
        evmAddress = null
        loggedInFlow.value = null
        solanaAddressFlow.value = null
        evmAddressFlow.value = null
    }
}
