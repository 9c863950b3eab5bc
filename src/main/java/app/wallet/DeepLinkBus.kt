package app.wallet

import kotlinx.coroutines.flow.MutableStateFlow
import org.sol4k.Base58
import java.net.URLDecoder

/** Address checks for scanned codes, and scan deep links waiting for the scan screen. */
object DeepLinkBus {
    /** A 0x address: 40 hex digits. */
    val evmAddressRegex = Regex("^0x[0-9a-fA-F]{40}$")

    /** A scan deep link delivered to the running app; the scan screen consumes it. */
    val scanDeepLinks = MutableStateFlow<String?>(null)

    fun consumeScanDeepLink() {
        scanDeepLinks.value = null
    }

    /** A base58 string that decodes to a 32-byte public key. */
    fun isSolanaAddress(s: String): Boolean =
        s.length in 32..44 && runCatching { Base58.decode(s).size == 32 }.getOrDefault(false)

    /** "a=1&b=x" as a map, values URL-decoded; pairs without '=' are skipped. */
    fun parseQuery(query: String): Map<String, String> =
        query.split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
}
