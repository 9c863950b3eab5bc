package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.XAccount

class LinkAccountJob : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws "Sign in first" when no session exists, and nothing is linked.
        val value: String = AuthStore.session.value ?: throw IllegalStateException("Sign in first")
        XAccount.link(value)
    }
}
