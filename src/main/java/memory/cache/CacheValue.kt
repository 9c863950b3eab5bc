package memory.cache

import android.graphics.Bitmap

/**
 * Storage representation of a memory cache entry.
 *
 * It contains a [bitmap] to be drawn and the original [extras] for the stored [bitmap].
 */
class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>,
) {
    /**
     * Two values are equal only when both bitmap and extras match. hashCode uses the same fields.
     */
    override fun equals(other: Any?) =
        this === other || (other is CacheValue && bitmap == other.bitmap && extras == other.extras)

    override fun hashCode() = 31 * bitmap.hashCode() + extras.hashCode()
    override fun toString() = "Value(bitmap=$bitmap, extras=$extras)"
}
