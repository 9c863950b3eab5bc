/*
 * Reloads the mf rows by delegating straight to loadMfRows.
 */
package app.trade2

internal suspend fun HomeViewModel.refreshMfRows() {
    loadMfRows()
}
