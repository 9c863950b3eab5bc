/*
 * Passes the message straight to WalletBridge.sign and returns its result.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

private suspend fun autolaunch_urlResolver(signMessage: String) = WalletBridge.sign(signMessage)
