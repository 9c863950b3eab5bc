package app.pages

/** EVM addresses: 0x and 40 hex digits, alone or after a "chain:" prefix. */
object EvmUtils {
  private val re = Regex("^(\\w+:)?0x[0-9a-fA-F]{40}$")

  fun isEvmAddress(addr: String): Boolean = re.matches(addr)
}
