/*
 * Loads one social list for an account and stores it in the follow state paired with its key.
 */
package app.trade2

import `fun`.beldara.app.data.Social
import kotlinx.coroutines.flow.update

private class SocialListLoader(
    private val accountId: String,
    private val socialKey: String,
    private val holder: FollowViewModel,
) {
    suspend fun run() {
        val loaded = Social.list(accountId, socialKey, accountId)
        holder.mutableState.update { state -> state.copy(list = socialKey to loaded) }
    }
}
