package app.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A wallet's profile ("user/{wallet}", else the signed-in wallet): name, SOL, holdings, created
 * coins, follow counts, PnL and activity, all loaded on creation by [ProfileLoadJob].
 */
class ProfileViewModel(val repo: Repository, handle: SavedStateHandle) : ViewModel() {
    val walletAddress: String = handle.get<String>("wallet") ?: AuthStore.state.value.orEmpty()
    val state = MutableStateFlow(UserState(walletAddress, null, null, 0.0, null, null, null, false, false, null, null, false, null, null, emptyList()))

    init {
        viewModelScope.launch(block = ProfileLoadJob(this))
    }

    /** "Continue with Google" on the profile header. */
    fun signInWithGoogle() = WalletBridge.signInWithGoogle()

    /** Loads the wallet's "followers" or "following" list into [state]. */
    fun openFollows(kind: String) {
        viewModelScope.launch { loadSocialList(kind) }
    }

    fun clearError() {
        state.update { it.copy(msg = null) }
    }
}
