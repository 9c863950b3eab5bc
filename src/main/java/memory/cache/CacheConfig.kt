package memory.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

import app.bounded.BoundedEvictionPolicy
import app.factory.NoOpMemoryCache
import app.sized.SizedMemoryCache
import app.unbounded.UnboundedEvictionPolicy

/**
 * Settings used to build the memory cache. Each field drives one decision.
 */
class CacheConfig(val context: Context) {

    /**
     * Fraction of the app's heap to spend on the in-RAM tier. Default 20% (15% on low-RAM
     * devices). A value of `0.0` or less disables the sized memory tier.
     */
    var memoryFraction: Double = try {
        // A failing lookup, including a null service caught by `!!`, falls through to the 0.20
        // default below.
        val am = context.getSystemService(ActivityManager::class.java)!!
        if (am.isLowRamDevice) 0.15 else 0.20
    } catch (e: Exception) {
        0.20
    }

    /** Enable the in-RAM tier at all? */
    val memoryCacheEnabled: Boolean = true

    /** Use the bounded eviction policy instead of the unbounded one? */
    val boundedEviction: Boolean = true

    /**
     * The same eviction instance goes into both the cache and the returned handle.
     */
    fun buildCache(): CacheHandle {
        val eviction: EvictionPolicy = if (boundedEviction) {
            BoundedEvictionPolicy(9)
        } else {
            UnboundedEvictionPolicy()
        }
        val cache: MemoryCache = if (!memoryCacheEnabled) NoOpMemoryCache(eviction) else {
            val bytes = if (memoryFraction > 0.0) {
                // Despite its name, heapBytes returns megabytes. For example, 256 MB × 0.20 × 1024
                // × 1024 gives 53,687,091 bytes, truncated by toInt.
                val heapMaxMb = context.heapBytes()
                (heapMaxMb * memoryFraction * 1024 * 1024).toInt()
            } else {
                0
            }
            // A zero or negative fraction, or a heap too small to reach one byte, gives a no-op
            // cache.
            if (bytes > 0) {
                SizedMemoryCache(bytes, eviction)
            } else {
                NoOpMemoryCache(eviction)
            }
        }
        return CacheHandle(
            cache = cache,
            eviction = eviction,
        )
    }
}

private fun Context.heapBytes(): Int {
    return try {
        val am = getSystemService(ActivityManager::class.java)!!
        // `largeHeap` apps can exceed the default `memoryClass`. Use `largeMemoryClass` only when
        // the manifest opted in via `android:largeHeap="true"`; otherwise stick to `memoryClass`.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            am.largeMemoryClass
        } else {
            am.memoryClass
        }
    } catch (e: Exception) {
        // This MB value is used when the service or flags cannot be read.
        256
    }
}
