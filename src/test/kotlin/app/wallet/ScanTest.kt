package app.wallet

import android.graphics.Rect
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatReader
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule
    val compose = createComposeRule()

    private val address = "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"

    // A camera frame whose luminance plane shows a QR code of [text].
    private fun frame(text: String): ImageProxy {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val y = ByteArray(300 * 300) { i -> if (m.get(i % 300, i / 300)) 0 else -1 }
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 300
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(y)
        }
        return object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 300, 300)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = 35
            override fun getHeight() = 300
            override fun getWidth() = 300
            override fun getPlanes() = arrayOf(plane)
            override fun getImageInfo() = throw UnsupportedOperationException()
            override fun getImage() = null
        }
    }

    @Test
    fun scannedQrWithAnAddressGivesASolanaPayment() {
        var raw: String? = null
        ScanScreenState(MultiFormatReader(), RuntimeEnvironment.getApplication(),
            { raw = it }, mutableStateOf(null), mutableStateOf(null)).analyze(frame("solana:$address?amount=0.25"))
        assertEquals("solana:$address?amount=0.25", raw)

        var result: ScanResult? = null
        compose.setContent { ScanScreen(onResult = { result = it }, onShowMyQr = {}, onBack = {}) }
        DeepLinkBus.scanDeepLinks.value = raw
        compose.waitForIdle()
        assertEquals(Sol(address, "0.25"), result)
    }
}
