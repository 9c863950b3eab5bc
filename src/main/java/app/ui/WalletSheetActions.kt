package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.auth.flows.WalletManager
import app.autolaunch.AppRepository
import app.autolaunch.autolaunch_authCheckJob
import app.autolaunch.PaymentCheckCoroutine
import app.market.MarketFormatter
import app.plans.HolderToken
import app.plans.PlanInfo
import app.ui.trade.DefaultWalletConnectCoroutine
import app.ui.trade.GoogleConnectCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

// Click handlers of the wallet sheet pieces (WalletSheetSlots.kt).

/** "Go Pro": pays the Pro price from [walletAddress] and has the site check the payment. */
fun buyPro(
    scope: CoroutineScope,
    walletAddress: String,
    plans: PlanInfo,
    error: MutableState<String?>,
    pending: MutableState<String>,
    notice: MutableState<String?>,
    signature: MutableState<String?>,
    balance: MutableState<Double?>,
    celebrate: MutableState<Boolean>,
) {
    pending.value = "pro"
    error.value = null
    scope.launch {
        // The payment gets 150 s; a failure reads as the user message, with the SOL it needs.
        runCatching { withTimeout(150_000) { PaymentCheckCoroutine(walletAddress, notice) } }
            .onSuccess {
                notice.value = it
                celebrate.value = true
            }
            .onFailure { error.value = MarketFormatter.userMessage(it, plans.proPrice + 0.001) }
        // The balance is read again whether or not the payment went through.
        balance.value = AppRepository.fetchBalance(walletAddress)
        pending.value = ""
    }
}

/**
 * "Verify": the games' wallet proof is signed once (no transaction) and the game page reloads
 * with it (autolaunch_authCheckJob); [signing] is on until that ends.
 */
fun verifyHolder(
    context: Context,
    prefs: SharedPreferences,
    scope: CoroutineScope,
    slug: String,
    coin: HolderToken,
    signing: MutableState<Boolean>,
    wallet: MutableState<String?>,
    webView: MutableState<WebView?>,
    proofs: MutableState<Int>,
) {
    signing.value = true
    scope.launch { autolaunch_authCheckJob(prefs, wallet, slug, coin, webView, proofs, context, signing) }
}

/**
 * "Other wallets": lets the system pick the wallet app; with none on the phone that takes a
 * wallet session, the list of wallets to install opens instead.
 */
fun connectWalletConnect(
    pm: PackageManager?,
    scope: CoroutineScope,
    moreExpanded: MutableState<Boolean>,
    error: MutableState<String?>,
    pending: MutableState<String?>,
    onConnected: () -> Unit,
) {
    if (pm == null || !WalletManager.isWalletAvailable(pm, null)) {
        moreExpanded.value = true
        return
    }
    pending.value = "walletconnect"
    error.value = null
    scope.launch { DefaultWalletConnectCoroutine(onConnected, pending, error).run() }
}

/**
 * "Continue with Google" in the connect sheet: the body of ToggleActionLambda kind 1 (that class
 * is not built yet). Taps while Google is already pending do nothing.
 */
fun signInWithGoogle(
    scope: CoroutineScope,
    pending: MutableState<String?>,
    error: MutableState<String?>,
    onConnected: () -> Unit,
) {
    if (pending.value == "google") return
    pending.value = "google"
    error.value = null
    scope.launch { GoogleConnectCoroutine(onConnected, pending, error).run() }
}
