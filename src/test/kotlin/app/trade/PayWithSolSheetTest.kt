package app.trade

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.trade2.ChainType
import app.trade2.CoinViewModel
import app.ui.ChatScreen
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Job 26 from an EVM coin's page: Buy, "Pay with SOL", quote, confirm in the Solana wallet, the coin arrives. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PayWithSolSheetTest {
    @get:Rule val compose = createComposeRule()
    private val frog = "0x371b3abefce611f15f7e837b14c13a2394993806"
    private val evm = "0x" + "7d".repeat(20)
    private lateinit var vm: CoinViewModel

    @Before fun start() {
        StubServer.start()
        val http = NetworkModule.client()
        PaySol.attach(http)
        val me = TestWallets.signInSolana().second
        Dispatchers.setMain(Dispatchers.Unconfined)
        Store.lamports[me] = 3_000_000_000L
        AuthStore.evmAddressFlow.value = evm
        Store.addWei("base", evm, Store.toWei(0.001))
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(ctx); Snap.init(ctx)
        vm = CoinViewModel(Repository(NetworkModule.api(http), http), SavedStateHandle(mapOf("mint" to "base:$frog")), PrefsLedger(ctx))
    }

    @After fun stop() { vm.viewModelScope.cancel(); AuthStore.evmAddressFlow.value = null; StubServer.stop(); Dispatchers.resetMain() }

    @Test
    fun payWithSolFromTheTradeSheetBuysTheCoin() {
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, vm) }
        compose.waitUntil(20_000) { vm.uiState.value.kind == ChainType.Evm && (vm.uiState.value.nativeBal ?: 0.0) > 0.0 }
        compose.onAllNodes(hasText("Buy") and hasClickAction()).onLast().performClick()
        compose.onNodeWithText("\u25ce Pay with SOL").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("0.5")
        val review = hasText("Buy with SOL \u00b7 1 signature")
        compose.waitUntil(20_000) { compose.onAllNodes(review and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(review).performClick()
        compose.onNodeWithText("Confirm in wallet").performClick()
        // Done: the sheet closes and the coin sits in the EVM wallet.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Confirm in wallet")).fetchSemanticsNodes().isEmpty() && compose.onAllNodes(review).fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { PaySol.tokenBalanceRaw("base", frog, evm) }!!.signum() > 0)
    }
}
