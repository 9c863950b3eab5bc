/*
 * Packs no-argument actions into one callable: the kind fixed at construction picks a branch of
 * invoke, and payload is cast to the type that branch expects, so a mismatched pair throws
 * ClassCastException. The longest branch, kind 7, decodes an image in passes over one buffered
 * source: a bounds-only pass, an optional EXIF read for flip and rotation, then a full decode
 * whose sample size and density ratio follow from the requested output size, and a Canvas redraw
 * when the image must be turned or mirrored. Other branches forward the payload to a single call,
 * build serialization descriptors, start view-model coroutines, or return iterators.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.webkit.WebResourceError
import androidx.lifecycle.viewModelScope
import app.board.CallerViewModel
import app.board.LeaderboardViewModel
import app.di.ApplicationScope
import app.feedback.Analytics
import app.startup.ActivityInit
import app.state.ScopeState
import app.trade2.TradeViewModel
import com.gartatra.sdk.android.WebView.`DynamicWebViewController$2`
import com.gartatra.sdk.android.WebView.WebviewFailedToLoadException
import com.gartatra.sdk.android.WebView.WebviewLoadController
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Blocks
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Several no-argument actions in one class; [kind] selects the one that runs on [payload].
 */
class ZeroArgDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> payload
        1 -> {
            ActivityInit.attach(payload as MainActivity)
            Unit
        }
        2 -> `DynamicWebViewController$2`.d(payload as WebResourceError)
        3 -> WebviewLoadController.a(payload as WebviewFailedToLoadException)
        4 -> {
            val state = payload as x0.b0_2
            // Reads the value through g(), adds 20 and writes it back with h(); a value of 35
            // becomes 55.
            state.h(state.g() + 20)
            Unit
        }
        5 -> (payload as f3.o_2).d0.value as p3.i_2
        6 -> {
            val mediaType = g.b_2.a
            val request = f.j()
            request.a = mediaType
            (payload as d.h_2).g0(request)
            Unit
        }
        7 -> {
            val options = BitmapFactory.Options()
            val decoder = payload as g3.d_2
            val source = decoder.a
            // Read failures are recorded in the wrapper's O field instead of surfacing through
            // BitmapFactory, which only returns null; O is checked and rethrown after each of the
            // three reads.
            val safeSource = E6.z(source.f())
            val bufferedSource = C6.b_2.c(safeSource)
            // Read only the bounds first, from a peeked copy of the stream.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(C6.F_2(C6.b_2.c(C6.C_2(bufferedSource))), null, options)
            var error = safeSource.O as Exception?
            if (error != null) {
                throw error
            }
            options.inJustDecodeBounds = false
            val mimeType = options.outMimeType
            // Policy ordinal 0 never reads EXIF, 1 reads it only for MIME types in g3.k_2.a and
            // not when the type is unknown, 2 always reads it, and any other value throws.
            val policy = decoder.d.ordinal
            // EXIF flip and rotation, read only when the policy asks for it.
            val orientation = if (policy == 0 || (policy == 1 && (mimeType == null || !g3.k_2.a.contains(mimeType)))) {
                g3.g_2.c
            } else {
                if (policy != 1 && policy != 2) {
                    throw J3.b_2(0)
                }
                val exif = q2.g_2(g3.h_2(C6.F_2(C6.b_2.c(C6.C_2(bufferedSource)))))
                val exifOrientation = exif.c(1, "Orientation")
                // EXIF orientation codes 2, 4, 5 and 7 are mirrored; 3 and 4 turn 180, 5 and 8
                // turn 270, 6 and 7 turn 90, so code 7 means mirror plus a 90 degree turn.
                val flipped = exifOrientation == 2 || exifOrientation == 7 || exifOrientation == 4 || exifOrientation == 5
                val degrees = when (exif.c(1, "Orientation")) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                g3.g_2(flipped, degrees)
            }
            error = safeSource.O as Exception?
            if (error != null) {
                throw error
            }
            options.inMutable = false
            val store = decoder.b
            val colorSpace = store.c
            if (colorSpace != null) {
                options.inPreferredColorSpace = colorSpace
            }
            options.inPremultiplied = store.h
            val rotationDegrees = orientation.b
            var config = store.b
            val flipHorizontal = orientation.a
            // A transform needs a software bitmap that Canvas can draw, so a missing or HARDWARE
            // config becomes ARGB_8888.
            if ((flipHorizontal || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                config = Bitmap.Config.ARGB_8888
            }
            // JPEG carries no alpha, so when store.g allows it ARGB_8888 drops to the smaller
            // RGB_565.
            if (store.g && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                config = Bitmap.Config.RGB_565
            }
            // outConfig comes from the bounds pass; an RGBA_F16 source keeps F16 unless HARDWARE
            // was chosen.
            options.inPreferredConfig =
                if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config
            val metadata = source.c()
            val context = store.a
            val output = store.d
            // Source metadata of type g3.n_2 with output size q3.g_2.c scales by density from the
            // metadata's dpi to the screen's, without sampling.
            if (metadata is g3.n_2 && output == q3.g_2.c) {
                options.inSampleSize = 1
                options.inScaled = true
                options.inDensity = metadata.b
                options.inTargetDensity = context.resources.displayMetrics.densityDpi
            } else {
                // Sample size and density scaling for the requested output size.
                val outWidth = options.outWidth
                val outHeight = options.outHeight
                if (outWidth > 0 && outHeight > 0) {
                    // For 90 or 270 degree turns width and height swap, since the requested size
                    // applies to the image after rotation.
                    val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                    val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                    val fitStrategy = store.e
                    val dstWidth = if (output == q3.g_2.c) srcWidth else s3.d_2.d(output.a, fitStrategy)
                    val dstHeight = if (output == q3.g_2.c) srcHeight else s3.d_2.d(output.b, fitStrategy)
                    // Example: 4000x3000 into 1000x1000 gives raw ratios 4 and 3, powers of two 4
                    // and 2; strategy 0 picks 2, strategy 1 picks 4. A source smaller than the
                    // target gives 0, clamped to 1 below.
                    val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                    var sampleSize = when (fitStrategy.ordinal) {
                        0 -> Math.min(widthSample, heightSample)
                        1 -> Math.max(widthSample, heightSample)
                        else -> throw J3.b_2(0)
                    }
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    val sample = sampleSize.toDouble()
                    // Remaining scale after sampling: with sample 2, 1000/2000 = 0.5 and 1000/1500
                    // ≈ 0.667, and strategy 0 takes 0.667; strategy 1 with sample 4 gets min(1.0,
                    // 1.333) = 1.0, so no scaling.
                    val scaleX = dstWidth / (srcWidth / sample)
                    val scaleY = dstHeight / (srcHeight / sample)
                    var ratio = when (fitStrategy.ordinal) {
                        0 -> Math.max(scaleX, scaleY)
                        1 -> Math.min(scaleX, scaleY)
                        else -> throw J3.b_2(0)
                    }
                    // store.f forbids upscaling by capping the ratio at 1.0.
                    if (store.f && ratio > 1.0) {
                        ratio = 1.0
                    }
                    val unscaled = ratio == 1.0
                    options.inScaled = !unscaled
                    if (!unscaled) {
                        if (ratio > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity, so the ratio is
                            // set against Int.MAX_VALUE for the finest precision; ratio 0.5 gives
                            // a target of about 1073741824.
                            options.inDensity = (Int.MAX_VALUE / ratio).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * ratio).roundToInt()
                        }
                    }
                } else {
                    // Unknown bounds (zero or negative size) decode at full size without scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }
            }
            // use closes the buffered source after the full decode, even when decoding throws.
            val decoded = bufferedSource.use { BitmapFactory.decodeStream(C6.F_2(it), null, options) }
            error = safeSource.O as Exception?
            if (error != null) {
                throw error
            }
            if (decoded == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }
            var bitmap: Bitmap = decoded
            // Tagging the bitmap with the screen density keeps the drawable from rescaling it on
            // this display.
            bitmap.density = context.resources.displayMetrics.densityDpi
            if (flipHorizontal || rotationDegrees > 0) {
                // Mirror first, then rotate, both about the center; the order matters for codes 5
                // and 7, which do both.
                val exifmat = Matrix()
                val centerX = bitmap.width / 2f
                val centerY = bitmap.height / 2f
                if (flipHorizontal) {
                    exifmat.postScale(-1f, 1f, centerX, centerY)
                }
                if (rotationDegrees > 0) {
                    exifmat.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                }

                // This matrix transforms the (left, top) and (right, bottom) corners of the
                // original bitmap space to final locations in the transformed bitmap space. The
                // bounds of this rect are the dimensions of the transformed bitmap.
                val boxf = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                exifmat.mapRect(boxf)
                val left = boxf.left
                // Turning about the center can move corners to negative coordinates; the translate
                // shifts the mapped box back so it starts at 0,0.
                if (left != 0f || boxf.top != 0f) {
                    exifmat.postTranslate(-left, -boxf.top)
                }
                val newBitmap: Bitmap
                // A quarter turn swaps the output dimensions; a missing config falls back to
                // ARGB_8888.
                if (rotationDegrees != 90 && rotationDegrees != 270) {
                    newBitmap = Bitmap.createBitmap(
                        bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888
                    )
                } else {
                    newBitmap = Bitmap.createBitmap(
                        bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888
                    )
                }
                Canvas(newBitmap).drawBitmap(bitmap, exifmat, g3.j.a)
                // The source bitmap is recycled right after drawing, so only newBitmap may be used
                // afterward.
                bitmap.recycle()
                bitmap = newBitmap
            }
            val drawable = BitmapDrawable(context.resources, bitmap)
            // The result is flagged as reduced whenever sampling or density scaling was applied.
            val downsampled = options.inSampleSize > 1 || options.inScaled
            g3.f_2(drawable, downsampled)
        }
        8 -> (payload as E5.b_2).e()
        9 -> {
            val serializer = payload as g6.d_2
            // Builds a descriptor named kotlinx.serialization.Polymorphic with no type parameters
            // and passes it with serializer.a to i6.b_2.
            val descriptor = w6.d_2.i(
                "kotlinx.serialization.Polymorphic",
                i6.c_2.d,
                arrayOf<i6.g_2>(),
                d5.C_2(2, serializer)
            )
            i6.b_2(descriptor, serializer.a)
        }
        10 -> {
            val descriptor = payload as i6.h_2
            k6.V_2.g(descriptor, descriptor.j)
        }
        11 -> {
            ScopeState.enter(payload as ApplicationScope)
            Unit
        }
        12 -> w6.d_2.i(
            "kotlin.Unit",
            i6.j.g,
            arrayOf<i6.g_2>(),
            d5.C_2(6, payload as k6.U_2)
        )
        13 -> {
            val viewModel = payload as LeaderboardViewModel
            // launch returns at once, so this branch returns Unit while rank() runs in
            // viewModelScope, which is cancelled when the view model is cleared; kinds 14 and 16
            // follow the same pattern.
            viewModel.viewModelScope.launch { viewModel.rank() }
            Unit
        }
        14 -> {
            val viewModel = payload as CallerViewModel
            viewModel.viewModelScope.launch { viewModel.fetchEditor() }
            Unit
        }
        15 -> {
            // The analytics call comes before unblocking, so it is logged even if unblock throws.
            Analytics.logBlocked()
            Blocks.unblock((payload as Blocks.Entry).wallet)
            Unit
        }
        16 -> {
            val viewModel = payload as TradeViewModel
            viewModel.viewModelScope.launch { viewModel.launchInPanel() }
            Unit
        }
        // Kind 17 expects an array; every other unmatched kind expects a list, and a payload of
        // another type throws ClassCastException.
        17 -> (payload as Array<*>).iterator()
        else -> (payload as List<*>).iterator()
    }

}
