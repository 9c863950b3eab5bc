/*
 * Fetches rows of one type for the wallet, stores them with the type, and clears loading.
 */
package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.flow.update

suspend fun ProfileViewModel.loadSocialList(type: String) {
    val rows = Social.list(walletAddress, type, AuthStore.token.value.orEmpty())
    state.update { it.copy(list = type to rows, listLoading = false) }
}
