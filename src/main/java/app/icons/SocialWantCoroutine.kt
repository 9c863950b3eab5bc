/*
 * Passes the list to Social.want as a collection of strings, and the cast checks none of the
 * elements.
 */
package app.icons

import `fun`.beldara.app.data.Social
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.socialWant(items: List<Any?>) {
    @Suppress("UNCHECKED_CAST")
    Social.want(items as Collection<String>)
}
