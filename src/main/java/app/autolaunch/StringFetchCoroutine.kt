package app.autolaunch

import app.auth.flows.WalletBridge

// Hands the message to WalletBridge for signing and returns its result.
class StringFetchCoroutine : suspend (String) -> Any? {
    /**
     * This is passed to GameApi.submitScore as the message signer.
     */
    override suspend fun invoke(input: String): Any? =
        WalletBridge.signMessageToBase58(input)
}
