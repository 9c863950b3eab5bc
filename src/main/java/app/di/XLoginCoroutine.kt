/*
 * Finishes an X login from the given uri and posts a (success, message) pair to XAccount.result,
 * using a fixed message when the failure has none.
 */
package app.di

import android.net.Uri
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.CoroutineScope

class XLoginCoroutine(private val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r = XAccount.finish(uri)
        XAccount.result.value = if (r.isSuccess) {
            val me = r.getOrThrow()
            true to "X connected: @${me.handle}"
        } else {
            false to (r.exceptionOrNull()?.message ?: "X login failed")
        }
    }
}
