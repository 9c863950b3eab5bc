/*
 * Each body uses the captured string. Most bodies set a semantics test tag built from a prefix and
 * the string. One builds a WebView that loads the string as a URL, and one moves a CoinState to
 * the Confirm stage with the string as its last signature. The rest pass the string to a mobile
 * wallet client to sign or send, blocking the calling thread for up to 90 seconds on the reply.
 */
package app.ui

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import app.auth.flows.WalletManager
import app.trade2.BuildInfo
import app.trade2.CoinState
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import java.util.Base64
import java.util.concurrent.TimeUnit
import org.sol4k.Base58

/** Merged single-argument lambda bodies; [kind] selects the body, [arg] is its captured string. */
class WalletAction(val arg: String, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "social-" + arg; Unit }
        1 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "tf-" + arg; Unit }
        2 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = arg; Unit }
        3 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = arg; it.role = Role.Image; Unit }
        4 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "chain-" + arg; Unit }
        5 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "explore-v2-" + arg; Unit }
        6 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "chip-" + arg; Unit }
        7 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "tab-" + arg; Unit }
        8 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "winchip-" + arg; Unit }
        9 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "win-" + arg; Unit }
        10 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "leaderboard-" + arg; Unit }
        11 -> { val it = p1 as SemanticsPropertyReceiver; it.testTag = "switch-" + arg; Unit }
        // The WebView runs JavaScript, plays media without a user gesture and uses a plain
        // WebViewClient; the view itself is the result.
        12 -> { val ad = p1 as Context; WebView(ad).apply { settings.javaScriptEnabled = true; settings.mediaPlaybackRequiresUserGesture = false; webViewClient = WebViewClient(); loadUrl(arg) } }
        13 -> (p1 as CoinState).copy(stage = BuildInfo.Confirm, lastSig = arg)
        // arg is a Base64 transaction; the first signed payload comes back Base64 again, and get
        // throws TimeoutException if the wallet has not answered within 90 seconds.
        14 -> { val it = p1 as MobileWalletAdapterClient; Base64.getEncoder().encodeToString(it.signTransactions(arrayOf(Base64.getDecoder().decode(arg))).get(90, TimeUnit.SECONDS).signedPayloads[0]) }
        // Signs the UTF-8 bytes of arg with the connected wallet's Base58 address; a null wallet
        // state makes !! throw, and the first signature is returned Base58-encoded.
        15 -> { val it = p1 as MobileWalletAdapterClient; Base58.encode(it.signMessagesDetached(arrayOf(arg.toByteArray(Charsets.UTF_8)), arrayOf(Base58.decode(WalletManager.walletState.value!!.address))).get(90, TimeUnit.SECONDS).messages[0].signatures[0]) }
        else -> { val it = p1 as MobileWalletAdapterClient; Base58.encode(it.signAndSendTransactions(arrayOf(Base64.getDecoder().decode(arg)), null).get(90, TimeUnit.SECONDS).signatures[0]) }
    }
}
