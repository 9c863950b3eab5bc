package app.board

import app.ui.StringSuspendLambda
import `fun`.beldara.app.data.FollowCounts
import `fun`.beldara.app.data.Social
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Follows ([follow]) or unfollows the profile's wallet as [me], signed by the wallet; the new counts replace the old. */
class SetFollowAction(private val me: String, private val viewModel: ProfileViewModel, private val follow: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r = runCatching { Social.setFollow(me, viewModel.walletAddress, follow, StringSuspendLambda()) }
        viewModel.state.update { s ->
            r.fold({ f -> s.copy(follows = FollowCounts(f.following, f.followers), iFollow = f.iFollow, busy = false) },
                { e -> s.copy(busy = false, msg = e.message ?: "Couldn't update follow") })
        }
    }
}
