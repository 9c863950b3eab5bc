/*
 * Checks that a coin launched on an EVM chain can be bought and then partly sold through
 * CoinViewModel.swapEvm against the stub server. Setup starts the server and installs a test
 * signer for one wallet address. It credits that wallet with one ETH in wei on "base". It then
 * builds the view model with the coin's "chain:address" key in its saved state. The test reads the
 * coin, buys, sells half of what it got, and checks the stub's balances and the view model's trade
 * status.
 */
package app.trade2

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.trade.TestWallets
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Store
import stubs.server.StubServer

/** Job 25: buying and selling an app-launched EVM coin on its pool, from the coin page's view model. */
@RunWith(RobolectricTestRunner::class)
class LaunchCoinSwapTest {
    /**
     * Twenty copies of a two-digit hex pair give 40 hex digits; with the "0x" prefix that is the
     * 42-character shape of an EVM address.
     */
    private val me = "0x" + "7a".repeat(20)
    private val token = "0x371b3abefce611f15f7e837b14c13a2394993806" // BFROG on Base
    private lateinit var vm: CoinViewModel

    @Before fun up() {
        StubServer.start()
        // The signer is set before any swap, so every transaction the view model sends is signed
        // for this address.
        EvmSign.signer = TestWallets.evm(me)
        // One ETH is the starting balance, so a 0.1 buy must leave exactly 0.9 in the stub's
        // ledger, which the buy assertion checks.
        Store.addWei("base", me, Store.toWei(1.0))
        val http = NetworkModule.client()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        vm = CoinViewModel(Repository(NetworkModule.api(http), http), SavedStateHandle(mapOf("mint" to "base:$token")), PrefsLedger(ctx))
    }

    @After fun down() = StubServer.stop()

    @Test
    fun buyThenSellThroughPermit2() = runBlocking {
        // coin() returns a nullable pair whose first part is the coin; the !! fails the test at
        // once if the stub does not know the token.
        val coin = EvmLaunch.coin(vm.repository.httpClient, "base", token)!!.first
        val bfrog = Store.coin("base:$token")!!
        // true selects a buy, and 0.1 is spent from the ETH balance (1.0 − 0.1 = 0.9).
        assertTrue(vm.swapEvm(coin, true, 0.1, me))
        val bought = Store.bal(me, bfrog)
        assertTrue(bought > 0 && Store.weiOf("base", me) == Store.toWei(0.9))
        // Selling approves Permit2 and the router first, then swaps half back for ETH.
        assertTrue(vm.swapEvm(coin, false, bought / 2, me))
        // The tolerance scales with the amount: if the buy gave 1000 tokens, the remaining half
        // may be off by up to 0.001.
        assertEquals(bought / 2, Store.bal(me, bfrog), bought * 1e-6)
        assertTrue(Store.weiOf("base", me) > Store.toWei(0.9))
        // After a successful sell the view model reports Confirming, not a final state.
        assertEquals(TradeStatus.Confirming, vm.uiState.value.tradeStatus)
    }
}
