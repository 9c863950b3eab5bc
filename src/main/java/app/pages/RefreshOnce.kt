package app.pages

internal suspend fun CallsViewModel.refreshOnce() {
  // The steps run in order, and refreshing clears once they all return or one throws. A failed
  // calls fetch keeps the earlier calls.
  state.value = state.value.copy(refreshing = true)
  try {
    fetchExchangesInternal()
    runCatching { repository.calls() }.onSuccess { state.value = state.value.copy(calls = it) }
    fetchWatch()
  } finally {
    state.value = state.value.copy(refreshing = false)
  }
}
