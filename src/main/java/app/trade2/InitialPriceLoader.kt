/*
 * Seeds nativeUsd with the SOL price via firstLoad; a null result leaves the state untouched.
 */
package app.trade2

import `fun`.beldara.app.data.firstLoad

private class InitialPriceLoader(private val owner: CoinViewModel) {
    suspend fun run() {
        val value: Double? = firstLoad(1500L, 2) { SolPriceFetcher(owner).run() }
        if (value != null) owner.updateState { state -> state.copy(nativeUsd = value) }
    }
}
