/*
 * A suspending job that refreshes the backend first. When enabled, it loads stats for one address,
 * and it loads coin detail only when none was passed in and the user holds any of four roles.
 */
package app.market2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class FeatureLoader(
    val enabled: Boolean,
    val address: String,
    val existing: CoinDetail?,
    val statsState: MutableState<CoinStats?>,
    val permissionsState: MutableState<Permissions>,
    val detailState: MutableState<CoinDetail?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Backend.refresh(false)
        // The refresh above runs even when disabled.
        if (!enabled) return
        // If the returned map has no entry for the address, the stored stats become null.
        statsState.value = Backend.fetchStats(listOf(address))[address]
        if (existing == null) {
            if (permissionsState.value.owner || permissionsState.value.admin ||
                permissionsState.value.moderator || permissionsState.value.creator
            ) {
                detailState.value = Backend.fetchDetail(address)
            }
        }
    }
}
