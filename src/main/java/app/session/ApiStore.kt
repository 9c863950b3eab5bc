package app.session

import app.auth.flows.AuthStore
import kotlinx.coroutines.flow.StateFlow

/** The signed-in user's API token: the Solana wallet address the backends key the user by; null when signed out. */
object ApiStore {
    val token: StateFlow<String?> get() = AuthStore.token
}
