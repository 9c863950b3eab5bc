/*
 * Fetches a wallet's balance and writes it into Compose state, notifying its readers.
 */
package app.autolaunch

import androidx.compose.runtime.MutableState

class WalletBalanceFetcher(
    private val wallet: String,
    private val state: MutableState<Double>
) {
    suspend fun run() {
        state.value = GameApi.instance.fetchBalance(wallet)
    }
}
