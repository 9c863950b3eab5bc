package app.autolaunch

import androidx.compose.runtime.MutableState

// Loads the board unless one was already passed in, then marks it loaded.
class LoadWalletCoroutine(private val callback: Board?, private val walletInfo: GameCoin?, private val token: String?, private val stateHolder: MutableState<Int>, private val nameState: MutableState<String>, private val walletState: MutableState<Board?>, private val loadingState: MutableState<Boolean>) {
    suspend fun run() {
        // When a board was passed in, nothing is fetched and loadingState keeps its value.
        if (callback != null) return
        val mint = walletInfo?.mint

        // A mode of 1 sets the flag to true. A null walletInfo sends a null mint.
        walletState.value = GameApi.fetchScores(mint, token, stateHolder.value == 1, nameState.value)
        loadingState.value = true
    }
}
