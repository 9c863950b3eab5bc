/*
 * Runs firstLoad with 3000L and 3, using a TokenFetcher that fetches the model's token.
 */
package app.trade2

import `fun`.beldara.app.data.firstLoad
import kotlinx.coroutines.CoroutineScope

internal class FirstLoader(private val model: CoinViewModel) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        firstLoad(3000L, 3, TokenFetcher(scope, model))

}
