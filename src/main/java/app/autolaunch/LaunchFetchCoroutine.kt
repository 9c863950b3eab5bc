package app.autolaunch

import app.auth.flows.WalletBridge

// Handler passed along with the "launch" action; hands the string it receives on to the request handler.
internal suspend fun launchFetch(url: String): Any? {
    // Returns whatever the request handler gives for this string, without changing it.
    return WalletBridge.sign(url)
}
