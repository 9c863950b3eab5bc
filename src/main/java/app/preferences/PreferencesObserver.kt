/*
 * Keeps the owner's state flow collected and discards every value until cancelled.
 */
package app.preferences

import kotlinx.coroutines.CoroutineScope

class PreferencesObserver(
    private val owner: PreferencesOwner,
) {

    suspend fun observe(scope: CoroutineScope): Nothing {
        owner.state.collect { }
    }
}
