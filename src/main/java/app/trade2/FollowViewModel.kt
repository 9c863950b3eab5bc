/*
 * Holds profile and follow state for the account screens in one state flow, which state and
 * mutableState both expose. Construction starts three coroutines in the view model scope, so their
 * work ends when the view model is cleared. loadFollowInfo fetches a username and social info,
 * then writes them only if the signed-in user still matches. Account messages come from the shared
 * FollowEvents flow.
 */
package app.trade2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import `fun`.beldara.app.data.AdminPreview
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FollowViewModel(val repository: Repository) : ViewModel() {
    private val _state = MutableStateFlow(ProfileState())
    val state: MutableStateFlow<ProfileState> = _state
    val mutableState: MutableStateFlow<ProfileState> = _state
    val events = FollowEvents.events

    internal val dataSource = PortfolioSync(repository)

    init {
        viewModelScope.launch {
            FlowCollectContinuation(this, this@FollowViewModel)
        }
        viewModelScope.launch {
            PollingLoop(this@FollowViewModel).run()
        }
        viewModelScope.launch {
            gatedFeedCollector(this@FollowViewModel)
        }
    }

    internal suspend fun loadFollowInfo(user: String) {
        val name = repository.username(user)
        val infoSnapshot = Social.info(user, user)
        // Only apply if the signed-in user is still this user.
        if (AuthStore.currentUser.value != user) return
        // state is the same flow as _state, so this update is also seen through mutableState.
        state.update { st ->
            st.copy(name = name.orEmpty(), follow = infoSnapshot)
        }
    }

    fun resetState() {
        // Only the message is cleared; the other fields are kept.
        _state.update { it.copy(msg = null) }
    }

    fun updateState(f: (ProfileState) -> ProfileState) = _state.update(f)

    /** The admin panel's Unlock: opens the pasted admin link (app.menu.ForwardingAdapter variant 0). */
    fun unlockAdmin(code: String) {
        viewModelScope.launch { AdminUnlocker(code, this@FollowViewModel).run() }
    }

    fun lockAdmin() = AdminPreview.clear()

}

/** Messages of the account screens. */
object FollowEvents {
    /**
     * Emitters can run up to eight messages ahead of slow collectors without suspending.
     */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 8)
}
