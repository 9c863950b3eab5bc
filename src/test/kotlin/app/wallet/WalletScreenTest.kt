/*
 * Tests the wallet screen's buttons against the stub server, with a TradeViewModel built for each
 * test from a real Repository and the devmike address signed in. show() sets the screen and waits
 * until the view model has both the SOL balance and the portfolio, so every test starts from
 * loaded data. The tests then check Receive and copy, Swap's hand-off to the trade callback
 * recorded in traded, the send sheet's balance and address checks, and a scanned QR code. frame()
 * builds a camera frame whose luminance plane shows a QR code; ScanScreenState decodes it, and the
 * decoded text is pushed through DeepLinkBus into the Send sheet.
 */
package app.wallet

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.trade2.TradeViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatReader
import com.google.zxing.qrcode.QRCodeWriter
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** Jobs 34, 36 and 37 and the send sheet's checks, each from the wallet screen's buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WalletScreenTest {
    /**
     * This rule hosts setContent in its own activity, so show() needs no scenario.
     */
    @get:Rule
    val compose = createComposeRule()

    // devmike: 8 SOL.
    private val wallet = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
    /**
     * A second valid address, used as the send recipient and inside the QR payload.
     */
    private val other = "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"
    private lateinit var vm: TradeViewModel
    /**
     * Written by WalletScreen's trade callback as the coin key paired with whether it is a buy;
     * null until a trade is handed on.
     */
    private var traded: Pair<String, Boolean>? = null

    @Before fun start() {
        StubServer.start()
        // Set before the view model is created, and reset to null in stop.
        AuthStore.solanaAddressFlow.value = wallet
        val c = NetworkModule.client()
        val repo = Repository(NetworkModule.api(c), c)
        // The store field is declared below start but initialised when the class is constructed,
        // so it already exists when this runs.
        vm = ViewModelProvider(store, viewModelFactory { initializer { TradeViewModel(repo) } })[TradeViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    @After fun stop() {
        store.clear()
        AuthStore.solanaAddressFlow.value = null
        StubServer.stop()
    }

    private fun show(receive: Boolean = false) {
        // Every callback but the trade one is empty; receive is passed through as the screen's
        // receive flag.
        compose.setContent { WalletScreen({}, { key, buy -> traded = key to buy }, {}, {}, receive, {}, vm) }
        val end = System.currentTimeMillis() + 15_000
        // Waits for both the balance and the portfolio, idling the looper every 20 ms, and stops
        // after 15 s even if they never arrive, leaving the later assertions to fail.
        while ((vm.state.value.solBal == null || vm.state.value.pf == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    private fun fillSend(to: String, amount: String) {
        compose.onNodeWithText("Send").performClick()
        // The first text field is the recipient and the second the amount, in the order they
        // appear in the tree.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(to)
        fields[1].performTextInput(amount)
    }

    @Test
    fun receiveShowsTheAddressAndCopiesIt() {
        show()
        compose.onNodeWithText("Receive").performClick()
        compose.onNodeWithText(wallet).assertExists()
        compose.onNodeWithText("Copy address").performClick()
        val clip = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals(wallet, clip!!.primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun swapPicksAHeldTokenAndHandsOnToTheTrade() {
        show()
        compose.onNodeWithText("Swap").performClick()
        compose.onNodeWithText("Token \u2192 SOL").performClick()
        // Selling offers the coins held on Solana, largest first; each row is titled with its chain.
        val first = vm.state.value.buildPositions.first { it.chain == "solana" && !it.native && it.key != null }
        // Rows are titled with their chain, so the first node reading solana is the first held
        // token.
        compose.onAllNodesWithText("solana")[0].performClick()
        // false is the buy flag, so the hand-off must be a sell of that token.
        assertEquals(first.key!! to false, traded)
    }

    @Test
    fun sendAboveTheBalanceIsNotSent() {
        show()
        // 9 SOL is more than the 8 SOL the devmike wallet holds.
        fillSend(other, "9")
        compose.onNodeWithText("Not enough SOL").assertExists()
        // A full slide, from 28 dp in from the left to the right edge; even so, sending must stay
        // false and no message must appear.
        compose.onNodeWithTag("send").performTouchInput { swipe(Offset(28f * density, centerY), Offset(right, centerY), 600) }
        compose.waitForIdle()
        assertEquals(false, vm.state.value.sending)
        assertNull(vm.state.value.msg)
    }

    @Test
    fun sendToAnInvalidAddressSaysSo() {
        show()
        fillSend("not-an-address", "0.1")
        compose.onNodeWithText("That isn't a valid Solana address.").assertExists()
    }

    // A camera frame whose luminance plane shows a QR code of [text].
    private fun frame(text: String): ImageProxy {
        // Encodes text as a 300 by 300 module matrix, one entry per pixel of the frame.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        // Pixel i sits at column i % 300 and row i / 300, matching the row stride of 300 below;
        // dark modules get luminance 0 and light ones -1, which is 255 as an unsigned byte.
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
    fun scannedQrWithAnAddressFillsTheSendSheet() {
        var raw: String? = null
        // analyze is called directly with the synthetic frame, and the callback stores the decoded
        // text in raw.
        ScanScreenState(MultiFormatReader(), RuntimeEnvironment.getApplication(),
            { raw = it }, mutableStateOf(null), mutableStateOf(null)).analyze(frame("solana:$other?amount=0.25"))
        assertEquals("solana:$other?amount=0.25", raw)

        show()
        compose.onNodeWithText("Scan").performClick()
        // Opening Scan and then pushing the decoded text onto the bus stands in for the camera's
        // result.
        DeepLinkBus.scanDeepLinks.value = raw
        compose.waitForIdle()
        compose.onNodeWithText("Filled in from the QR code. Check it before you send.").assertExists()
        compose.onNodeWithText(other).assertExists()
        compose.onNodeWithText("0.25").assertExists()
    }
}
