/*
 * Slides the send sheet on a funded test wallet and checks that the stub chain applies a SOL
 * transfer and the screen's balance follows. start signs in through TestWallets, credits 2 SOL,
 * resets the main dispatcher and builds the view model from a real Repository. The test waits for
 * the 2.0 balance, fills recipient and amount, makes a short slide that must send nothing, edits
 * the amount and makes a full slide. The stub balance must then drop by exactly the amount sent,
 * and the view model's balance must reload to match.
 */
package app.wallet

import android.os.Looper
import java.time.Duration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import app.auth.flows.AuthStore
import app.trade.TestWallets
import app.trade2.TradeViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Job 35: the send sheet's slide builds a SOL transfer, the wallet app signs it and the chain applies it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WalletSendTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var vm: TradeViewModel
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        // signInSolana returns a pair whose second value is the signed-in address used as the
        // sender.
        me = TestWallets.signInSolana().second
        // Back on the main looper, so the view model's delays run in real time.
        Dispatchers.resetMain()
        // 2_000_000_000 lamports is 2 SOL, so the view model's first balance reads 2.0.
        Store.lamports[me] = 2_000_000_000L
        val c = NetworkModule.client()
        val repo = Repository(NetworkModule.api(c), c)
        vm = ViewModelProvider(store, viewModelFactory { initializer { TradeViewModel(repo) } })[TradeViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    @After fun stop() {
        store.clear()
        AuthStore.clear()
        StubServer.stop()
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // Advances the main looper in 100 ms steps with a 20 ms sleep each turn, and gives up
        // after 15 s without failing, so the assertions that follow catch a timeout.
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test
    fun slideToSendSendsSolAndTheBalanceDrops() {
        compose.setContent { WalletScreen({}, { _, _ -> }, {}, {}, false, {}, vm) }
        // Waiting for the funded balance ensures the sheet checks the amount against 2 SOL and not
        // an unloaded balance.
        until { vm.state.value.solBal == 2.0 }
        compose.onNodeWithText("Send").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM")
        fields[1].performTextInput("0.2")
        // A short slide springs back and sends nothing; the slide after an edit sends the amount on screen.
        compose.onNodeWithTag("send").performTouchInput { swipe(Offset(28f * density, centerY), Offset(80f * density, centerY), 300) }
        compose.waitForIdle()
        // Replaces the whole 0.2, so the amount field reads 0.25 when the full slide happens.
        fields[1].performTextReplacement("0.25")
        compose.onNodeWithTag("send").performTouchInput { swipe(Offset(28f * density, centerY), Offset(right, centerY), 600) }
        until { vm.state.value.msg != null }
        assertEquals("Sent", vm.state.value.msg)
        // 2_000_000_000 minus 250_000_000 for 0.25 SOL leaves 1_750_000_000; the stub takes
        // nothing else from this balance.
        assertEquals(1_750_000_000L, Store.lamports[me])
        // The stub balance changes first; the view model shows 1.75 only after it reloads.
        until { vm.state.value.solBal == 1.75 }
        assertEquals(1.75, vm.state.value.solBal!!, 1e-9)
    }
}
