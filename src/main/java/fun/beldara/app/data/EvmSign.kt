/*
 * Holds one swappable EVM signer for the process; by default, sends go through WalletBridge, the
 * address is read from AuthStore, and messages are signed with the user's first EVM or ETH wallet.
 */
package `fun`.beldara.app.data

import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import java.math.BigInteger

/**
 * Process-wide swappable EVM signer. The default implementation goes through the Dynamic SDK (below).
 */
object EvmSign {
    /**
     * Volatile, so a signer swapped on one thread is seen on others.
     */
    @Volatile
    var signer: EvmSigner = object : EvmSigner {

        override suspend fun send(
            chainId: Int, to: String, data: String, value: BigInteger, gas: BigInteger?,
        ): String = WalletBridge.switchNetworkAndSendEvmTransaction(
            chainId = chainId, to = to, data = data, value = value, gasLimit = gas,
        )

        override fun address(): String? = AuthStore.addressState.value

        // Signs with the user's first EVM/ETH wallet.
        override suspend fun signMessage(message: String): String {
            val sdk = WalletBridge.currentSdk() ?: throw IllegalStateException("Sign in first")
            // Chain names are compared uppercased, so "eth" or "Evm" also match.
            val wallet = sdk.wallets.userWallets.firstOrNull { it.chain.uppercase() == "EVM" || it.chain.uppercase() == "ETH" }
                ?: throw IllegalStateException("Your EVM wallet is still being set up. Try again in a moment.")
            return sdk.wallets.signMessage(wallet, message)
        }
    }
}
