package app.autolaunch

import app.auth.flows.WalletBridge

// Hands the link message to WalletBridge for signing and returns its result.
class TokenLookupCoroutine : suspend (String) -> Any? {
    /**
     * This is passed to GameApi.linkTelegram as the signer for the link message.
     */
    override suspend fun invoke(input: String): Any? =
        WalletBridge.signMessageToBase58(input)
}
