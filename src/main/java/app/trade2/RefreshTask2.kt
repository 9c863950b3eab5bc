package app.trade2

private suspend fun HomeViewModel.refreshTask2() {
    // Runs loadMfRows once, with no retry, delay or error handling.
    loadMfRows()
}
