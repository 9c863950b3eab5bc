/*
 * Builds cache-key strings for Uri data; Android resource Uris get the night-mode bits appended,
 * so light and dark variants cache separately.
 */
package cachekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import cachekey.b_2
import p3.m_2

internal class UriCacheKey : b_2 {

    override fun a(data: Any, options: m_2): String {
        // The cast throws ClassCastException if data is not a Uri.
        data as Uri

        // Include night mode as it also affects images (i.e. `@color/myColor`).
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val uriString = data.toString()
            val nightMode = options.a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return "$uriString-$nightMode"
        } else {
            return data.toString()
        }
    }
}
