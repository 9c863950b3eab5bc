package app.wallet

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService

/**
 * The scan screen's camera preview. The camera starts ([CameraStartTask]) once its provider is
 * ready; each decoded QR text reaches [onRaw] on the main thread.
 */
fun createScannerView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    executor: ExecutorService,
    onRaw: (String) -> Unit,
): PreviewView {
    val view = PreviewView(context)
    val main = ContextCompat.getMainExecutor(context)
    val future = ProcessCameraProvider.getInstance(context)
    val task = CameraStartTask(
        future, lifecycleOwner, view, executor, context,
        { raw -> main.execute { onRaw(raw) } },
        mutableStateOf(null), mutableStateOf(null),
    )
    future.addListener(task, main)
    return view
}
