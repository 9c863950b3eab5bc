package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.Job

class LinkAccountJob : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws "Sign in first" when no session exists, and nothing is linked.
        val value: String = AuthStore.session.value ?: throw IllegalStateException("Sign in first")
        XAccount.link(value)
    }
}

/** "Link to this wallet": links the signed-in wallet session to the X account. */
fun WalletViewModel.linkWallet(): Job = runWithLoading("link", "Linked to this wallet", LinkAccountJob())
