/*
 * Cache key made of a string plus string extras, compared by value so equal keys match in hash
 * lookups. It is Parcelable, with CREATOR supplying the reader.
 */
package memory.cache

import android.os.Parcel
import android.os.Parcelable

import app.parcel.CacheKeyCreator

class CacheKey(
    val extras: Map<String, String>,
    val key: String,
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        // Writes the key, then the pair count, then each pair in map iteration order, and the
        // reader must follow that same order.
        dest.writeInt(extras.size)
        extras.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun equals(other: Any?) =
        this === other || (other is CacheKey && key == other.key && extras == other.extras)

    override fun hashCode() = 31 * key.hashCode() + extras.hashCode()
    override fun toString() = "Key(key=$key, extras=$extras)"

    companion object {
        @java.lang.Deprecated
        @JvmField
        val CREATOR = CacheKeyCreator(12)
    }
}
