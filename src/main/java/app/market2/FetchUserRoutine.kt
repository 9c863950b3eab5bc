/*
 * When repo is null, fetches referral info for keyState's key into resultState, then sets done to
 * true even if the key was null.
 */
package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun fetchUserRoutine(
    repo: SiteApi.ReferralInfo?,
    keyState: MutableState<String?>,
    resultState: MutableState<SiteApi.ReferralInfo?>,
    done: MutableState<Boolean>
) {
    if (repo != null) return
    keyState.value?.let {
        resultState.value = SiteApi.fetchReferral(it)
    }
    done.value = true
}
