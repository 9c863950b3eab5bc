/*
 * Saves the chosen frame for an address through SiteApi, using RemoteFetch to sign. On success it
 * publishes the profile with that frame as current. Any error message is shown in a long toast,
 * and savingState is cleared afterwards.
 */
package app.market2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SubmitJob(
    val address: String,
    val frame: Frame,
    val profile: SiteApi.AchState,
    val profileState: MutableState<SiteApi.AchState?>,
    val context: Context,
    val savingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val frameId = frame.id
        val result = SiteApi.setProfileFrame(address, frameId, RemoteFetch())
        if (result.isSuccess) {
            // A new AchState is built that keeps achievements and frames and puts frameId in the
            // last field.
            profileState.value = SiteApi.AchState(profile.achievements, profile.frames, frameId)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
        }
        // This runs after both success and failure results.
        savingState.value = false
    }
}
