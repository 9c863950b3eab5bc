/*
 * Waits for the camera provider, then binds a back-camera preview and a QR-only image analysis to
 * the given lifecycle. Each analysed frame goes to a ScanScreenState built from the reader,
 * callback and both shared states, run on the supplied executor. Setup exceptions are written to
 * the error state.
 */
package app.wallet

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.util.concurrent.ExecutorService

class CameraStartTask(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val executor: ExecutorService,
    private val context: Context,
    private val callback: (String) -> Unit,
    private val scanState: MutableState<String?>,
    private val errorState: MutableState<String?>
) : Runnable {
    override fun run() {
        // Camera setup failures are reported through the error state.
        runCatching {
            // get() blocks until the future completes; a failed future throws here and ends in
            // onFailure.
            val provider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().apply {
                setSurfaceProvider(previewView.surfaceProvider)
            }
            val reader = MultiFormatReader().apply {
                setHints(
                    mapOf(
                        Pair(DecodeHintType.POSSIBLE_FORMATS, listOf(BarcodeFormat.QR_CODE)),
                        Pair(DecodeHintType.TRY_HARDER, true)
                    )
                )
            }
            // Keep-only-latest drops frames arriving while the analyzer is busy, so no backlog
            // builds up.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .apply {
                    setAnalyzer(
                        executor,
                        ScanScreenState(reader, context, callback, scanState, errorState)
                    )
                }
            // Unbinding first clears earlier use cases, so rerunning the task does not stack
            // duplicate bindings.
            provider.unbindAll()
            provider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                analysis
            )
        }.onFailure {
            // Message-less exceptions fall back to toString, so the error state always gets
            // non-null text.
            errorState.value = it.message ?: it.toString()
        }
    }
}
