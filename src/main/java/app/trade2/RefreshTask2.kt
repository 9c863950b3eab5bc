package app.trade2

internal suspend fun HomeViewModel.refreshTask2() {
    // Runs loadMfRows once, with no retry, delay or error handling.
    loadMfRows()
}
