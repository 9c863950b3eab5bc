package app.autolaunch

import kotlinx.coroutines.delay

/** Reloads the player score every 20 s while no state is set and a mint is given. */
object WalletPollingCoroutine {
    suspend operator fun invoke(
        wallet: AuthState?,
        mint: String?,
        playerScore: androidx.compose.runtime.MutableState<PlayerScore?>,
        playerAddress: androidx.compose.runtime.MutableState<String?>,
        trading: androidx.compose.runtime.MutableState<Boolean>,
        loading: androidx.compose.runtime.MutableState<Boolean>,
    ) {
        // Returns at once when a wallet is set or mint is null, so polling runs only for a mint
        // with no wallet.
        if (wallet != null || mint == null) return
        // The first load runs right away. The loop ends only when the calling coroutine is
        // cancelled, and delay is where cancellation takes effect.
        while (true) {
            loadPlayerScore(mint, playerScore, playerAddress, trading, loading)
            delay(20_000)
        }
    }
}
