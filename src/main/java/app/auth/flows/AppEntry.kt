package app.auth.flows

/**
 * A wallet app offered in the picker (WalletManager.wallets); key doubles as the picker's id.
 */
data class AppEntry(
    val key: String,
    val name: String,
    val packageName: String,
    val supportsSolana: Boolean,
    val supportsEvm: Boolean,
    val logo: String,
) {
    val id: String get() = key
}

/** The picker's name for a wallet app. */
typealias WalletInfo = AppEntry
