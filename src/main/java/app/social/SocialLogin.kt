package app.social

import android.content.Context
import android.net.Uri
import app.di.XLoginCoroutine
import app.wallet.WalletHost
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Logins that come back to the app through a redirect (MainActivity.handleIntent): Telegram with
 * ?code=, X through mfxauth://done.
 */
object SocialLogin {
    /** Code of the last Telegram redirect; null when the redirect carried none. */
    val tgAuthCode = MutableStateFlow<String?>(null)

    /** Outcome of the last finished redirect login: true with a notice, or false with the error. */
    val result = MutableStateFlow<Pair<Boolean, String>?>(null)

    /** Finishes the provider's login; its code is kept in the "mf_social" preferences. */
    fun complete(provider: String) {
        val code = if (provider == "telegram") tgAuthCode.value else null
        val name = provider.replaceFirstChar { it.uppercase() }
        // A redirect without a code means the login was cancelled or refused on the provider's page.
        if (code.isNullOrBlank()) {
            result.value = false to "$name login was cancelled"
            return
        }
        WalletHost.appContext?.getSharedPreferences("mf_social", Context.MODE_PRIVATE)?.edit()
            ?.putString(provider, code)?.apply()
        result.value = true to "$name connected"
    }

    /** Finishes the X login from its redirect; XAccount.result gets the outcome. */
    suspend fun completeXAuth(uri: Uri) {
        coroutineScope { XLoginCoroutine(uri).invoke(this) }
    }
}
