/*
 * Loads rewards for the key in keyState into resultState, only when repo is null and the key is
 * non-null.
 */
package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun fetchDetailRoutine(
    repo: SiteApi.Composer?,
    keyState: MutableState<String?>,
    resultState: MutableState<SiteApi.Composer?>
) {
    // The loop runs once, because every path returns on its first pass.
    while (true) {
        if (repo != null) return
        keyState.value?.let {
            resultState.value = SiteApi.fetchRewards(it)
        }
        return
    }
}
