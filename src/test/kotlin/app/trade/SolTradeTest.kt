/*
 * Drives the coin page's trade sheet end to end: each test renders the chat screen around a
 * CoinViewModel, slides the sheet, then checks three things: the view model's toast or error, the
 * stub Store's lamports and token balances, and the PrefsLedger row for the signed-in wallet and
 * mint. The order in start matters. The stub server must run before sign-in, Main is switched only
 * after sign-in has set its own dispatcher, and the repository fetches the coin's ownership and
 * SOL's price before the view model is built. Teardown cancels the view model's scope before
 * stopping the server.
 */
package app.trade

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.trade2.ChainType
import app.trade2.CoinViewModel
import app.ui.ChatScreen
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Job 22 from the coin page: Buy or Sell opens the trade sheet; its slide builds, signs, sends and confirms the trade. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SolTradeTest {
    /**
     * The content is set directly with setContent and no activity, so the test builds the view
     * model itself and can read its uiState.
     */
    @get:Rule val compose = createComposeRule()
    /**
     * The coin under trade: it keys the seeded market row, the SavedStateHandle argument and every
     * ledger read.
     */
    private val mint = "56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK"
    private lateinit var vm: CoinViewModel
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        // signInSolana leaves Main on an unconfined test dispatcher; only the returned address is
        // kept.
        me = TestWallets.signInSolana().second
        // The trade's pauses run on real time once the wallet is connected.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // 2,000,000,000 lamports is 2 SOL. The buy test expects at least 0.1 SOL gone, and the
        // oversize test expects this exact figure back.
        Store.lamports[me] = 2_000_000_000L
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // One HTTP client is shared by the API and the repository.
        val http = NetworkModule.client()
        val repo = Repository(NetworkModule.api(http), http)
        // Opened from a market list: the row seeds the page, the coin is known not to be the app's and SOL's price is in.
        Prefs.init(ctx); Snap.init(ctx)
        Seeds.put(listOf(MarketRow(mint, "Moon", "MOON", null, "solana", 0.0001, 100_000.0)))
        // runBlocking waits for both lookups, so the view model starts with the coin's ownership
        // and SOL's price already known.
        runBlocking { repo.isBeldaRa(mint); repo.solUsd() }
        // The mint reaches the view model under "mint", as a navigation argument would.
        vm = CoinViewModel(repo, SavedStateHandle(mapOf("mint" to mint)), PrefsLedger(ctx))
    }

    /**
     * No ViewModelStore owns this view model, so its scope is cancelled here to stop its loops
     * before the server stops.
     */
    @After fun stop() { vm.viewModelScope.cancel(); StubServer.stop(); Dispatchers.resetMain() }

    @Test
    fun slideToBuyConfirmsAndRecordsTheTrade() {
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, vm) }
        // Sliding before the chain kind and the wallet balance are known could act on a Loading
        // state or a zero balance.
        compose.waitUntil(20_000) { vm.uiState.value.kind != ChainType.Loading && (vm.uiState.value.nativeBal ?: 0.0) > 0.0 }
        assertEquals(ChainType.Sol, vm.uiState.value.kind)
        // Several clickable nodes can read "Buy"; onLast takes the last one in semantics order.
        compose.onAllNodes(hasText("Buy") and hasClickAction()).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("0.1")
        // The swipe starts 28 − 60 = −32 dp, left of the slider's left edge, and ends 10 dp past
        // its right edge over 600 ms. At density 1 that runs from x = −32 to right + 10.
        compose.onNodeWithText("Slide to buy").performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
        compose.waitUntil(20_000) { vm.uiState.value.toast != null }
        // The pair is the toast text and its success flag. The error string is the assertion
        // message, so a failure shows why the trade failed.
        assertEquals(vm.uiState.value.err, "Bought \$" + vm.uiState.value.symbol to true, vm.uiState.value.toast)
        compose.onNodeWithText("Slide to buy").assertDoesNotExist()
        // At most 1.9 SOL is left: the 0.1 SOL entered plus whatever fees the trade costs.
        assertTrue(Store.lamports[me]!! <= 1_900_000_000L)
        val row = vm.ledger.read(me, mint)!!
        assertEquals(1, row.buys)
        assertEquals(0.1, row.spentSol, 1e-9)
    }

    @Test
    fun slideToSellConfirmsAndRecordsTheSale() {
        val moon = Store.coin(mint)!!
        // The wallet gets 2,000,000 tokens; selling 500,000 should leave 1,500,000.
        Store.addTok(me, moon, 2_000_000.0)
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, vm) }
        // The sheet shows what the sale gets at the coin's price, once SOL's price is in.
        compose.waitUntil(20_000) { (vm.uiState.value.nativeBal ?: 0.0) > 0.0 && vm.uiState.value.priceInNative > 0.0 }
        compose.onAllNodes(hasText("Sell") and hasClickAction()).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("500000")
        compose.onNodeWithText("Slide to sell").performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
        compose.waitUntil(20_000) { vm.uiState.value.toast != null }
        assertEquals(vm.uiState.value.err, "Sold \$" + vm.uiState.value.symbol to true, vm.uiState.value.toast)
        assertEquals(1_500_000.0, Store.bal(me, moon), 1e-6)
        // The sale pays SOL back, so lamports end above the starting 2 SOL.
        assertTrue(Store.lamports[me]!! > 2_000_000_000L)
        val row = vm.ledger.read(me, mint)!!
        assertEquals(1, row.sells)
        assertTrue(row.soldSol > 0.0)
    }

    @Test
    fun buyLargerThanTheBalanceShowsTheErrorAndChargesNothing() {
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, vm) }
        compose.waitUntil(20_000) { vm.uiState.value.kind != ChainType.Loading && (vm.uiState.value.nativeBal ?: 0.0) > 0.0 }
        compose.onAllNodes(hasText("Buy") and hasClickAction()).onLast().performClick()
        // 5 SOL is more than the 2 SOL balance.
        compose.onNode(hasSetTextAction()).performTextInput("5")
        compose.onNodeWithText("Slide to buy").performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
        // A refused trade sets err, not a toast.
        compose.waitUntil(20_000) { vm.uiState.value.err != null }
        compose.onNodeWithText("Not enough SOL").assertExists()
        // Nothing was charged and no ledger row was written.
        assertEquals(2_000_000_000L, Store.lamports[me])
        assertEquals(null, vm.ledger.read(me, mint))
    }
}
