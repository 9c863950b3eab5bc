package app.trade2

private class CommentsLoader(private val owner: CoinViewModel) {
    /**
     * Returns whatever commentsOrNull yields for the current mint, possibly null.
     */
    suspend fun run() = owner.repository.commentsOrNull(owner.mint)
}
