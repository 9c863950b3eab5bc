/*
 * Fetches comments for the coin view model's mint through its repository.
 */
package app.trade2

internal class CommentsLoader(private val owner: CoinViewModel) {
    suspend fun run() = owner.repository.commentsOrNull(owner.mint)
}
