package app.actions

import app.state.AppFlags

/** No-argument actions of the app shell that need nothing captured; [kind] selects one. */
class StaticAction(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Connect a wallet (the shell's onConnectWallet): opens the wallet picker.
            2 -> AppFlags.walletPickerVisible.value = true
            // Close the overlay.
            else -> AppFlags.overlayVisible.value = false
        }
    }
}
