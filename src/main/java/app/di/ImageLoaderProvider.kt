package app.di

import android.content.Context
import `fun`.beldara.app.BeldaRaApp

class ImageLoaderProvider(private val app: BeldaRaApp, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        val c: Context = app
        // kind picks which of the two cache configurations is built
        return when (kind) {
            0 -> n3.a_2(c).let {
                it.b = 0.22
                it.a()
            }
            else -> h3.a_2().let {
                it.a = C.c_2.k(I5.a_2.T(c.cacheDir, "img"))
                it.c = 0.0 // rely on the size cap, not free-space math
                // Cap of 120 × 1024 × 1024 = 125,829,120 bytes (120 MiB), kept as a Long.
                it.f = 120L * 1024 * 1024
                it.a()
            }
        }
    }
}
