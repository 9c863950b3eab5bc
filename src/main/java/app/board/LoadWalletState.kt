/*
 * Refreshes the wallet UI state with fees, binding and linked wallet, keeping the previous fees
 * when that fetch fails.
 */
package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.loadWalletState() {
        val token = AuthStore.token.value
        uiState.update { it.copy(refreshing = true) }
        // Fees need a token; a missing token or a failed call gives null.
        val f = token?.let { runCatching { XAccount.fees(it) }.getOrNull() }
        val b = if (XAccount.me.value != null) runCatching { XAccount.binding() }.getOrNull() else null
        val w = if (XAccount.me.value != null) XAccount.linkedWallet() else null
        uiState.update { it.copy(fees = f ?: it.fees, binding = b, linked = w, refreshing = false) }
    }
