/*
 * Header callback for ImageDecoder that sets the software allocator before any pixels are decoded.
 */
package app.create

import android.graphics.ImageDecoder

// Decodes into a software bitmap.
internal class ImageAllocatorListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
