/*
 * When enabled, passes Social.want the addresses of the first 40 or fewer holders whose curve flag
 * is false.
 */
package app.ui

import app.trade2.CoinState
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.CoroutineScope

class WantAddressesLambda(private val enabled: Boolean, private val state: CoinState) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    if (enabled) Social.want(state.holders.filter { !it.curve }.take(40).map { it.addr })
  }
}
