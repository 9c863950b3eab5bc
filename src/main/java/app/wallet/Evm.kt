package app.wallet

/**
 * EVM payment target from a bare 0x address or an EIP-681 `ethereum:` code.
 */
data class Evm(
  val address: String,
  /** Chain name looked up from the code's chainId; null when the code carries none or it is unknown. */
  val chain: String?,
  /** Native amount converted from the code's `value` (wei, 18 decimals); null unless parseable. */
  val amount: String?
) : ScanResult()
