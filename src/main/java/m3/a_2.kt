/*
 * Converts input to another form chosen by mode a: bytes become a ByteBuffer, a file Uri becomes a
 * File, mode 2 reads field i of a p_2, a resource id or named resource URI becomes a numeric
 * android.resource URI, and any other mode parses a string as a Uri. Null means the input is not
 * handled.
 */
package m3

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import o6.p_2
import p3.m_2
import s3.d_2

class a_2(
  @JvmField val a: Int
) {

  fun a(data: Any, context: m_2): Any? {
    return when (a) {
      0 -> {
        ByteBuffer.wrap(data as ByteArray)
      }
      1 -> {
        val uri = data as Uri
        if (d_2.c(uri)) return null
        // Only a missing scheme or the file scheme passes this point.
        if (uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE) return null
        if (!T5.m_2.A1(uri.path.orEmpty(), '/')) return null
        if (y5.p_2.D(uri.pathSegments) == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
          uri.path?.let { File(it) }
        } else {
          File(uri.toString())
        }
      }
      2 -> {
        (data as p_2).i
      }
      3 -> {
        val resId = (data as Number).toInt()
        try {
          // An unknown id, or one without an entry name, yields null.
          if (context.a.resources.getResourceEntryName(resId) == null) return null
        } catch (e: Resources.NotFoundException) {
          return null
        }
        Uri.parse("android.resource://${context.a.packageName}/$resId")
      }
      4 -> {
        val uri = data as Uri
        if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && uri.authority?.let { !T5.m_2.m1(it) } == true) {
          when (uri.pathSegments.size) {
            2 -> {
              val packageName = uri.authority ?: ""
              val resources = context.a.packageManager.getResourcesForApplication(packageName)
              val resId = resources.getIdentifier(
                uri.pathSegments[1],
                uri.pathSegments[0],
                packageName
              )
              check(resId != 0) { "Invalid android.resource URI: $uri" }
              Uri.parse("android.resource://$packageName/$resId")
            }
            else -> null
          }
        } else {
          null
        }
      }
      else -> Uri.parse(data as String)
    }
  }
}
