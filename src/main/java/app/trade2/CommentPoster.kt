/*
 * Posts the trimmed comment text for the model's mint and token id; on success it clears the
 * posting flag, calls onPosted, then reloads holders.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope

internal class CommentPoster(
    private val model: CoinViewModel,
    private val tokenId: String,
    private val text: String,
    private val onPosted: () -> Any?,
) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val run = runCatching { model.repository.postComment(model.mint, tokenId, text.trim()) }
        if (run.isSuccess) {
            model.updateState { it.copy(posting = false) }
            onPosted()
            model.loadHolders()
        }
        run.onFailure { e ->
            model.updateState { it.copy(posting = false) }
            // Any failure clears the posting flag and shows the exception message cut to 120
            // characters, or a fallback text, through selectSide with false.
            model.selectSide(e.message?.take(120) ?: "Could not post", false)
        }
        return Unit
    }

}
