/*
 * Fetches social info for the profile wallet as seen by the signed-in wallet, then stores follow
 * counts, the follow flag and creator history.
 */
package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.FollowCounts
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.flow.update

suspend fun FollowStatsCoroutine(viewModel: ProfileViewModel) {
    val s = Social.info(viewModel.walletAddress, AuthStore.state.value)
    viewModel.state.update {
        // Null info clears follows and sets iFollow to false.
        it.copy(
            follows = s?.let { x -> FollowCounts(x.following, x.followers) },
            iFollow = s?.iFollow == true,
            history = viewModel.repo.p2.creatorHistory(viewModel.walletAddress),
        )
    }
}
