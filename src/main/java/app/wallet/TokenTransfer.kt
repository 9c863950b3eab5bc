/*
 * Holds a Solana scan result: an address and an optional amount string.
 */
package app.wallet

data class Sol(val address: String, val amount: String?) : ScanResult()
