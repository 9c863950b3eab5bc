/*
 * Keeps each loaded post's gated flag in step with the repository's gated id list, recomputing the
 * post list on every emission.
 */
package app.trade2

internal suspend fun gatedFeedCollector(vm: FollowViewModel) {
    vm.repository.gated.collect { gatedList ->
        val gatedSet = gatedList.toSet()
        vm.updateState { state ->
            val isInitialLoading = state.isLoading && state.posts.isEmpty()
            val records = state.posts.map { post ->
                val isGated = gatedSet.contains(post.id)
                if (isGated != post.isGated) {
                    // Gating keeps the larger of locked and amount, so locked 5 with amount 8
                    // becomes 8; ungating leaves locked unchanged.
                    val amount = if (isGated) maxOf(post.locked, post.amount) else post.locked
                    val reason = if (isGated) "Sign in to unlock" else null
                    post.copy(isGated = isGated, locked = amount, liquidateReasonProvider = reason)
                } else {
                    post
                }
            }
            // isLoading stays true only while no posts have been loaded.
            state.copy(posts = records, isLoading = isInitialLoading)
        }
    }
}
