/*
 * Zero-argument function that builds a new android Size from the stored width and height.
 */
package app.factory

import android.util.Size
import kotlin.jvm.internal.Lambda

class SizeFactory(val width: Int, val height: Int) : Lambda<Size>(0), () -> Size {
    override fun invoke(): Size = Size(width, height)
}
