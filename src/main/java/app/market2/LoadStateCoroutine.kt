/*
 * Fetches the safety report for address only when none is held yet.
 */
package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun loadStateCoroutine(value: SafetyReport?, address: String, stateOut: MutableState<SafetyReport?>) {
    if (value == null) stateOut.value = SiteApi.fetchSafety(address)
}
