package app.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The calls feed with the app's coin rows and the watchlist; each list polls on its own loop.
 */
class CallsViewModel(val repository: Repository) : ViewModel() {
  val state = MutableStateFlow(PagesState(null, null, emptyList(), false, false))
  /** The same flow as [state]. */
  val watchFlow: MutableStateFlow<PagesState> get() = state

  internal var firstWatchCollect = true
  internal val seedingEvm = mutableSetOf<String>()
  internal val seedingTokens = mutableSetOf<String>()

  init {
    viewModelScope.launch { pollingLoop() }
    viewModelScope.launch { callsPoller() }
    viewModelScope.launch { watchCollector() }
    viewModelScope.launch { refreshLoop() }
  }

  fun refresh(): Job = viewModelScope.launch { refreshOnce() }

  /** The app's coin rows; a failed load keeps the earlier rows. */
  internal suspend fun fetchExchangesInternal() {
    val rows = runCatching { repository.mfRows() }.getOrNull() ?: return
    state.value = state.value.copy(rows = rows)
  }

  internal suspend fun fetchWatch() = watchSync()

  // The spark lines are cached by the repository, so a seeded chart shows at once.
  internal suspend fun seedEvmChart(addr: String) { runCatching { repository.spark(addr) } }

  internal suspend fun seedTokenChart(addr: String) { runCatching { repository.spark(addr) } }
}
