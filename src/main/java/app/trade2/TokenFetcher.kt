/*
 * Callable that fetches the model's mint token from the repository and returns null instead of
 * throwing when the call fails.
 */
package app.trade2

import `fun`.beldara.app.data.TrendToken
import kotlinx.coroutines.CoroutineScope

final class TokenFetcher(
    private val scope: CoroutineScope,
    private val model: CoinViewModel,
) : suspend () -> TrendToken? {
    override suspend fun invoke(): TrendToken? =
        runCatching { model.repository.token(model.mint) }.getOrNull()

}
