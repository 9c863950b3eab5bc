package app.ui.compose

import kotlinx.coroutines.delay
import telegram.TelegramRepository

/** Refreshes [TelegramRepository] every two minutes, forever. */
suspend fun periodicRefresh() {
    while (true) {
        // Refreshes first, then waits 120000 ms; cancelling the caller ends the loop.
        TelegramRepository.refresh(true)
        delay(120000L)
    }
}
