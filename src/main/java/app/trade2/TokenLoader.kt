/*
 * Loads the coin's token into state, ignoring failures, then refreshes nativeUsd when the SOL
 * price is positive.
 */
package app.trade2

private class TokenLoader(private val owner: CoinViewModel) {
    suspend fun run() {
        val loaded = runCatching { owner.repository.token(owner.mint) }
        loaded.onSuccess { token -> owner.updateState { state -> state.withToken(token) } }
        val real = owner.repository.solUsd()
        if (real > 0.0) owner.updateState { state -> state.copy(nativeUsd = real) }
    }
}
