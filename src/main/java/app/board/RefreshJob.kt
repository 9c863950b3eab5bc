/*
 * Waits six seconds, then reloads both token sources in order.
 */
package app.board

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

    private suspend fun TokenPageViewModel.refreshJob() = coroutineScope {
        delay(6_000)
        cryptonTokensReadable(); heliusAll()
    }
