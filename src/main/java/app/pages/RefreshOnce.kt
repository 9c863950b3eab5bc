package app.pages

internal suspend fun CallsViewModel.refreshOnce() {
  // The steps run in order, so refreshing clears only after all of them return.
  state.value = state.value.copy(refreshing = true)
  fetchExchangesInternal()
  state.value = state.value.copy(calls = repository.calls())
  fetchWatch()
  state.value = state.value.copy(refreshing = false)
}
