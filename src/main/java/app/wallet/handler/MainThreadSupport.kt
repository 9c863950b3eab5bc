/*
 * Holds a volatile Choreographer slot, and on first access builds an AutoWallet around an
 * asynchronous Handler for the main looper.
 */
package app.wallet.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
    @JvmField
    val index = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // A failure to create the main-thread context is ignored.
        runCatching { AutoWallet(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // createAsync is reached by reflection, so a missing or inaccessible method throws from
        // here.
        val m = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return m.invoke(null, looper) as Handler
    }
}
