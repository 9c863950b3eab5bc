package app.autolaunch

import app.auth.flows.WalletBridge

/** Pauses or resumes the bot: [action] is "pause" or "resume", sent like withdraw and create. */
class Forest(
    private val wallet: String,
    private val action: String,
) {
    suspend fun run() =
        GameApi.instance.sendWalletAction(wallet, action) { WalletBridge.signMessageToBase58(it) }.getOrThrow()
}
