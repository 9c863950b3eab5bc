package app.social

import android.net.Uri
import app.autolaunch.GameApi
import app.autolaunch.Module
import app.di.XLoginCoroutine
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Logins that come back to the app through a redirect (MainActivity.handleIntent): Telegram with
 * ?code=, X through mfxauth://done.
 */
object SocialLogin {
    /** Code of the last Telegram redirect; null when the redirect carried none. */
    val tgAuthCode = MutableStateFlow<String?>(null)

    /**
     * Opens the provider's route to finish its login: the telegram route links the bot's link
     * (Module.pendingValue) with a signed message and shows the outcome.
     */
    fun complete(provider: String) {
        val code = if (provider == "telegram") tgAuthCode.value else null
        // A redirect without a code means the login was cancelled or refused on the provider's page.
        if (code.isNullOrBlank()) {
            Module.pendingValue.value = null
            return
        }
        GameApi.emitWallet(provider)
    }

    /** Finishes the X login from its redirect; XAccount.result gets the outcome. */
    suspend fun completeXAuth(uri: Uri) {
        coroutineScope { XLoginCoroutine(uri).invoke(this) }
    }
}
