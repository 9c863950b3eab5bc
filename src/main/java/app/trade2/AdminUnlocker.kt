/*
 * Unlocks owner access with the given code and posts the outcome to the follow screen's adminMsg.
 */
package app.trade2

import `fun`.beldara.app.data.AdminPreview
import kotlinx.coroutines.flow.update

// Creator-device unlock flow.
internal class AdminUnlocker(
    private val code: String,
    private val holder: FollowViewModel,
) {
    suspend fun run() {
        val error = holder.repository.httpClient.let { client ->
            AdminPreview.unlock(code, client)
        }
        // A null error means success and shows the fixed confirmation.
        holder.mutableState.update { state ->
            state.copy(adminMsg = error ?: "Owner access on: Base and Robinhood creation is unlocked on this phone.")
        }
    }
}
