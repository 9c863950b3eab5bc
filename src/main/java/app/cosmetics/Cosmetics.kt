package app.cosmetics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.market2.BadgeCatalog
import app.market2.Frame
import app.market2.SiteApi
import app.market2.SubmitJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fills [frame] with the frame the wallet in [address] wears; it stays null for none or an unknown id. */
suspend fun loadEquippedFrame(address: MutableState<String?>, frame: MutableState<Frame?>) {
    val wallet = address.value ?: return
    val worn = SiteApi.fetchAchievements(wallet)?.frame ?: return
    frame.value = BadgeCatalog.BADGES.filterIsInstance<Frame>().firstOrNull { it.id == worn }
}

/** Wears [frame] with the signed change (SubmitJob), which updates [cosmeticsState] and clears [saving]. */
fun wearFrame(
    scope: CoroutineScope,
    address: MutableState<String?>,
    saving: MutableState<Boolean>,
    frame: Frame,
    cosmetics: SiteApi.AchState,
    cosmeticsState: MutableState<SiteApi.AchState?>,
    context: Context,
) {
    val wallet = address.value ?: return
    saving.value = true
    scope.launch { SubmitJob(wallet, frame, cosmetics, cosmeticsState, context, saving)(this) }
}
