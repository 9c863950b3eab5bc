package app.ui

import app.auth.flows.WalletBridge

// Hands the given message to WalletBridge and returns its result.
class StringSuspendLambda : suspend (String) -> String? {
  /**
   * Returns whatever the bridge returns, including null, unchanged.
   */
  override suspend fun invoke(message: String): String? =
    WalletBridge.signMessageToBase58(message)
}
