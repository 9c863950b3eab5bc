package session

import app.session.ApiStore

/** The API token for backend calls, when signed in. */
object Api {
    fun tokenOrNull(): String? = ApiStore.token.value
}
