/*
 * Fetches a signed wallet proof through WalletBridge.sign. On success it reloads the game page
 * with the cached proof appended and bumps the exchange counter. On failure it shows a toast. In
 * both cases the retry flag is cleared afterwards.
 */
package app.autolaunch

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import android.widget.Toast
import app.auth.flows.WalletBridge
import androidx.compose.runtime.MutableState

internal suspend fun autolaunch_authCheckJob(
    prefs: SharedPreferences,
    wallet: MutableState<String?>,
    slug: String,
    playConfig: GameCoin,
    wvRef: MutableState<WebView?>,
    playwireExchange: MutableState<Int>,
    context: Context,
    playwireRetryGeneration: MutableState<Boolean>,
) {
    val r = runCatching {
        // A null wallet makes the !! throw inside runCatching, so it ends on the failure path and
        // the toast.
        GameApi.fetchWalletProofIfPresent(prefs, wallet.value!!) { payload ->
            WalletBridge.sign(payload)
        }
    }
    if (r.isSuccess) {
        // Reload the game page with the stored proof appended
        wvRef.value?.loadUrl(GameApi.playUrl(slug, playConfig) + GameApi.cachedProof(prefs, wallet.value))
        playwireExchange.value = playwireExchange.value + 1
    }
    if (r.isFailure) {
        Toast.makeText(context, "Not signed", Toast.LENGTH_SHORT).show()
    }
    // Placed after both branches so the flag resets whether signing succeeded or failed.
    playwireRetryGeneration.value = false
}
