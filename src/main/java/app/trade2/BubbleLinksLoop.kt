package app.trade2

import kotlinx.coroutines.delay

/** Waits (up to 30 checks, 2s apart) until at least two holders are known, then
 *  loads bubble links for the holders that are not on the curve. */
internal suspend fun CoinViewModel.bubbleLinksLoop() {
    // After 30 failed checks, about a minute, this ends and leaves bubbleLinks unchanged.
    repeat(30) {
        val hw = uiState.value.holders
        if (hw.size >= 2) {
            val tradableHw = uiState.value.holders.filter { !it.curve }
            val links = repository.p2.bubbleLinks(tradableHw.map { it.addr })
            updateState { it.copy(bubbleLinks = links) }
            return
        }
        delay(2_000)
    }
}
