package app.di

import android.content.Context
import coil.disk.DiskCache
import coil.memory.MemoryCache
import `fun`.beldara.app.BeldaRaApp

class ImageLoaderProvider(private val app: BeldaRaApp, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        val c: Context = app
        // kind picks which of the two cache configurations is built
        return when (kind) {
            0 -> MemoryCache.Builder(c).let {
                it.maxSizePercent(0.22)
                it.build()
            }
            else -> DiskCache.Builder().let {
                it.directory(c.cacheDir.resolve("img"))
                it.maxSizePercent(0.0) // rely on the size cap, not free-space math
                // Cap of 120 × 1024 × 1024 = 125,829,120 bytes (120 MiB), kept as a Long.
                it.maxSizeBytes(120L * 1024 * 1024)
                it.build()
            }
        }
    }
}
