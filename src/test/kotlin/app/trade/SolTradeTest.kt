package app.trade

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.trade2.ChainType
import app.trade2.CoinViewModel
import app.ui.SubmitTradeAction
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.NetworkModule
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Store
import stubs.server.StubServer

/** Job 22: "Slide to buy" on a Solana coin builds, signs, sends and confirms the trade. */
@RunWith(RobolectricTestRunner::class)
class SolTradeTest {
    private val mint = "56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK"
    private lateinit var vm: CoinViewModel
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        me = TestWallets.signInSolana().second
        // The trade's pauses run on real time once the wallet is connected.
        Dispatchers.setMain(Dispatchers.Unconfined)
        Store.lamports[me] = 2_000_000_000L
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val http = NetworkModule.client()
        val repo = Repository(NetworkModule.api(http), http)
        // Opened from a market list: the row seeds the page and the coin is known not to be the app's.
        Snap.init(ctx)
        Seeds.put(listOf(MarketRow(mint, "Moon", "MOON", null, "solana", 0.0001, 100_000.0)))
        runBlocking { repo.isBeldaRa(mint) }
        vm = CoinViewModel(repo, SavedStateHandle(mapOf("mint" to mint)), PrefsLedger(ctx))
    }

    @After fun stop() { vm.viewModelScope.cancel(); StubServer.stop(); Dispatchers.resetMain() }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun slideToBuyConfirmsAndRecordsTheTrade() {
        waitFor { vm.uiState.value.kind != ChainType.Loading && vm.uiState.value.symbol.isNotEmpty() }
        assertEquals(ChainType.Sol, vm.uiState.value.kind)
        val sheet = mutableStateOf<Any?>(true)
        SubmitTradeAction(vm, mutableStateOf(vm.uiState.value), sheet)(true, "0.1", 1000.0, 0.1)
        waitFor { vm.uiState.value.toast != null }
        assertEquals(vm.uiState.value.err, "Bought \$" + vm.uiState.value.symbol to true, vm.uiState.value.toast)
        assertNull(sheet.value)
        assertTrue(Store.lamports[me]!! <= 1_900_000_000L)
        val row = vm.ledger.read(me, mint)!!
        assertEquals(1, row.buys)
        assertEquals(0.1, row.spentSol, 1e-9)
    }
}
