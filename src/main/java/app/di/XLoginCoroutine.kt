package app.di

import android.net.Uri
import `fun`.beldara.app.data.XAccount

class XLoginCoroutine(private val uri: Uri) : suspend (W5.z) -> Unit {
    override suspend fun invoke(scope: W5.z) {
        val r = XAccount.finish(uri)
        XAccount.result.value = if (r.isSuccess) {
            val me = r.getOrThrow()
            true to "X connected: @${me.handle}"
        } else {
            // A failure with no message still reports false, with a fixed fallback text.
            false to (r.exceptionOrNull()?.message ?: "X login failed")
        }
    }
}
