package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun fetchUserRoutine(
    repo: ReferralInfo?,
    keyState: MutableState<String?>,
    resultState: MutableState<ReferralInfo?>,
    done: MutableState<Boolean>
) {
    if (repo != null) return
    keyState.value?.let {
        resultState.value = BeldaRaApi2.fetchReferral(it)
    }
    // Marked done even without a key; an existing repo returns before this.
    done.value = true
}
