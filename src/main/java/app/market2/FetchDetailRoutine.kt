package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun fetchDetailRoutine(
    repo: RewardsInfo?,
    keyState: MutableState<String?>,
    resultState: MutableState<RewardsInfo?>
) {
    // Body runs once: every path returns, so rewards are fetched at most once.
    while (true) {
        if (repo != null) return
        keyState.value?.let {
            resultState.value = BeldaRaApi2.fetchRewards(it)
        }
        return
    }
}
