package app.icons

import `fun`.beldara.app.data.Social
import kotlinx.coroutines.CoroutineScope

// Coroutine body that passes the single key to Social.want.
fun socialCheck(key: String): suspend CoroutineScope.() -> Unit = {
    Social.want(listOf(key))
}
