/*
 * Reports a comment using the current wallet as actor, then calls selectSide with thanks text on
 * success or retry text on failure.
 */
package app.trade2

import app.auth.flows.AuthStore

internal suspend fun CoinViewModel.sendReport(comment: ChatMsg, commentId: String) {
    runCatching {
        // An empty id becomes mint:wallet:timestamp, the fallback identity ChatMsg describes.
        val id = comment.id.ifEmpty { "$mint:${comment.wallet}:${comment.t}" }
        val actor = AuthStore.wallet.value
        repository.report("comment", id, comment.wallet, commentId, actor)
    }.onSuccess { selectSide("Thanks, we'll review it", true) }
        .onFailure { selectSide("Couldn't send the report. Try again.", false) }
}
