package app.wallet

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.trade2.TradeViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WalletScreenTest {
    @get:Rule
    val compose = createComposeRule()

    // devmike: 8 SOL.
    private val wallet = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
    private lateinit var vm: TradeViewModel
    private var traded: Pair<String, Boolean>? = null

    @Before fun start() {
        StubServer.start()
        AuthStore.solanaAddressFlow.value = wallet
        val c = NetworkModule.client()
        val repo = Repository(NetworkModule.api(c), c)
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
        compose.setContent { WalletScreen({}, { key, buy -> traded = key to buy }, {}, {}, receive, {}, vm) }
        val end = System.currentTimeMillis() + 15_000
        while (vm.state.value.solBal == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    @Test
    fun receiveShowsTheAddressAndCopiesIt() {
        show(receive = true)
        compose.onNodeWithText(wallet).assertExists()
        compose.onNodeWithText("Copy address").performClick()
        val clip = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals(wallet, clip!!.primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun swapPicksAHeldTokenAndHandsOnToTheTrade() {
        show()
        compose.onNodeWithText("Swap").performClick()
        compose.onNodeWithText("Sell").performClick()
        // The sheet lists the coins held; the last "$MOON" is the sheet's row.
        compose.onAllNodesWithText("\$MOON").onLast().performClick()
        assertEquals("56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK" to false, traded)
    }

    @Test
    fun sendAboveTheBalanceIsNotSent() {
        show()
        compose.onNodeWithText("Send").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM")
        fields[1].performTextInput("9")
        compose.onAllNodesWithText("Send SOL")[1].performClick()
        compose.waitForIdle()
        // The sheet stays open and nothing was sent.
        compose.onAllNodesWithText("Send SOL")[0].assertExists()
        assertEquals(false, vm.state.value.sending)
        assertNull(vm.state.value.msg)
    }
}
