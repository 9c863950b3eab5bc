/*
 * Loads one caller's page by fetching the whole calls feed and filtering it down to the id from
 * the navigation arguments. load runs once from init and can be called again later.
 */
package app.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.CallsResp
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One caller ("caller/{id}", the X user id): their ranking and calls from the calls feed.
 */
class CallerViewModel(handle: SavedStateHandle) : ViewModel() {
    val id: String = handle.get<String>("id").orEmpty()
    val state = MutableStateFlow(CallerState("", null, null, 0, null, false, false, null))

    init {
        viewModelScope.launch { load() }
    }

    suspend fun load() {
        // busy is set and any earlier error is cleared before the request, and both outcomes clear
        // busy again.
        state.update { it.copy(busy = true, err = null) }
        runCatching {
            NetworkModule.json.decodeFromString(CallsResp.serializer(), XAccount.get("api/calls").toString())
        }.onSuccess { r ->
            val calls = r.calls.filter { it.xUserId == id }
            // Ranking stats come only from the by-average list; when the caller has no entry
            // there, stats stays null.
            val stats = r.leaders?.byAverage?.firstOrNull { it.xUserId == id }
            state.update {
                // The handle and avatar fall back from the ranking to the first call, and then to
                // what the state already holds.
                it.copy(handle = stats?.handle ?: calls.firstOrNull()?.handle ?: it.handle,
                    avatar = stats?.avatar ?: calls.firstOrNull()?.avatar ?: it.avatar,
                    stats = stats, calls = calls, busy = false)
            }
        }.onFailure { e -> state.update { it.copy(busy = false, err = e.message ?: "Couldn't load") } }
    }
}
