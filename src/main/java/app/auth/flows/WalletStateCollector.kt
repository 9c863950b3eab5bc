package app.auth.flows

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Models.UserProfile
import `fun`.beldara.app.data.ActivityPing
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.flow.FlowCollector
import notifications.NotificationStore

/**
 * Collector of wallet state flows:
 * - kind=0 (PROFILE_COLLECTOR): the user profile
 * - kind=1 (WALLET_COLLECTOR): the user's wallets
 */
class WalletStateCollector(
    val kind: Int,
) : FlowCollector<Any?> {

    /**
     * kind decides the expected type; a value of any other type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            val profile = value as UserProfile?
            AuthStore.loggedIn = profile != null
            if (profile == null) {
                AuthStore.solanaAddress = null
                AuthStore.evmAddress = null
                AuthStore.evmAddressFlow.value = null
            }
            // While an MWA wallet is connected, the profile doesn't drive the published login state.
            if (WalletManager.walletState.value == null) {
                // Every qualifying emission updates the flow, so later logins and logouts are
                // published too.
                AuthStore.loggedInFlow.value = profile != null
                if (profile == null) {
                    AuthStore.solanaAddressFlow.value = null
                    AuthStore.evmAddressFlow.value = null
                }
            }
        } else {
            val wallets = value as List<BaseWallet>?
            AuthStore.solanaAddress = WalletBridge.findSolanaWallet(wallets)?.address
            // Chain names are compared case-insensitively, and the first EVM or ETH wallet wins.
            AuthStore.evmAddress = wallets?.firstOrNull { it.chain.uppercase() == "EVM" || it.chain.uppercase() == "ETH" }?.address
            // With an active MWA wallet only the EVM address is published.
            if (WalletManager.walletState.value != null) {
                AuthStore.evmAddressFlow.value = AuthStore.evmAddress
            } else {
                AuthStore.solanaAddressFlow.value = AuthStore.solanaAddress
                // These calls receive the Solana address even when it is null, which happens when
                // no wallet is found.
                Prefs.loadWindows(AuthStore.solanaAddressFlow.value)
                NotificationStore.appContext?.getSharedPreferences("mf_notify", 0)?.edit()
                    ?.putString("wallet", AuthStore.solanaAddressFlow.value)?.apply()
                ActivityPing.visit(AuthStore.solanaAddressFlow.value)
                AuthStore.evmAddressFlow.value = wallets?.firstOrNull { it.chain.uppercase() == "EVM" || it.chain.uppercase() == "ETH" }?.address
            }
        }
    }

    companion object {
        /**
         * Both instances are shared, and kind is their only state.
         */
        val PROFILE_COLLECTOR = WalletStateCollector(0)
        val WALLET_COLLECTOR = WalletStateCollector(1)
    }
}
