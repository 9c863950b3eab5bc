/*
 * Collects XAccount.me, passing each emitted value to an AccountCollector built around owner.
 */
package app.board

import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.CoroutineScope

class CollectMeFlow(private val owner: WalletViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        XAccount.me.collect(collector = AccountCollector(owner))
    }
}
