/*
 * Calls updateKing once and returns; nothing here repeats.
 */
package app.trade2

private suspend fun HomeViewModel.refreshLoop() {
    updateKing()
}
