package app.wallet

/** What a scanned wallet QR holds: a Solana ([Sol]) or EVM ([Evm]) payment target, or nothing usable. */
sealed class ScanResult {
    /** The code is not a wallet address. */
    object Unrecognized : ScanResult()
}
