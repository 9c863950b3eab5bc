package app.create

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

/** Reads the picked image for api/upload: a JPEG for the page and, where it encodes, a smaller WebP kept for good. */
class UploadImageAction(
    private val viewModel: CoinLaunchViewModel,
    private val context: Context,
    private val uri: Uri,
) : Function0<Pair<ByteArray, ByteArray?>> {
    override fun invoke(): Pair<ByteArray, ByteArray?> {
        val std = viewModel.compressImage(context, uri, 1024, Bitmap.CompressFormat.JPEG, 900_000)
        val perm = runCatching { viewModel.compressImage(context, uri, 512, Bitmap.CompressFormat.WEBP_LOSSY, 200_000) }.getOrNull()
        return std to perm
    }
}
