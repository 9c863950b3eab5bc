package app.session

import kotlinx.coroutines.flow.MutableStateFlow

/** The signed-in user's API token; null when signed out. */
object ApiStore {
    val token = MutableStateFlow<String?>(null)
}
