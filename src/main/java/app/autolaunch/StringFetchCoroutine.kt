package app.autolaunch

import app.auth.flows.WalletBridge

// Hands the message to WalletBridge for signing and returns its result.
class StringFetchCoroutine {
    /**
     * This is passed to GameApi.submitScore as the message signer.
     */
    suspend operator fun invoke(input: String): Any? =
        WalletBridge.signMessageToBase58(input)
}
