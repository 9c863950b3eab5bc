package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge
import app.auth.flows.WalletManager
import app.autolaunch.AppRepository
import app.autolaunch.GameApi
import app.autolaunch.PaymentCheckCoroutine
import app.plans.HolderToken
import app.plans.PlanInfo
import app.ui.trade.DefaultWalletConnectCoroutine
import app.ui.trade.GoogleConnectCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
        runCatching { PaymentCheckCoroutine(walletAddress, notice) }
            .onSuccess {
                notice.value = it
                celebrate.value = true
            }
            .onFailure { error.value = it.message ?: "Payment failed" }
        // The balance is read again whether or not the payment went through.
        balance.value = AppRepository.fetchBalance(walletAddress)
        pending.value = ""
    }
}

/** "Verify": signs the games' wallet proof once (no transaction), kept in [prefs]. */
fun verifyHolder(
    context: Context,
    prefs: SharedPreferences,
    scope: CoroutineScope,
    walletAddress: String,
    token: HolderToken,
    verifying: MutableState<Boolean>,
    holderLevel: MutableState<Int>,
    error: MutableState<String?>,
    verified: MutableState<Boolean>,
) {
    if (verifying.value) return
    verifying.value = true
    error.value = null
    scope.launch {
        runCatching { GameApi.fetchWalletProofIfPresent(prefs, walletAddress) { WalletBridge.signMessage(it) } }
            .onSuccess { verified.value = true }
            .onFailure { error.value = it.message ?: "Couldn't verify" }
        verifying.value = false
    }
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
