/*
 * Checks TradeViewModel's loaded state without any UI, against the stub server's wallets. start
 * signs in the devmike Solana address and builds the view model from a real Repository, whose
 * loops stop when the store is cleared in stop. The first test checks the SOL balance, the USD
 * price, created coins, activity and the positions list built from them. The second switches to
 * another person's Solana and EVM addresses, turns the EVM flag on and expects her native EVM
 * balance among the positions. Unlike the other wallet tests, until fails the test when its 15 s
 * run out.
 */
package app.wallet

import android.os.Looper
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
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class WalletTabTest {
    // devmike: 8 SOL, created OCAT, traded MOON and GRAD.
    private val wallet = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
    private lateinit var vm: TradeViewModel
    private lateinit var repo: Repository

    @Before fun start() {
        StubServer.start()
        val c = NetworkModule.client()
        AuthStore.solanaAddressFlow.value = wallet
        repo = Repository(NetworkModule.api(c), c)
        vm = ViewModelProvider(store, viewModelFactory { initializer { TradeViewModel(repo) } })[TradeViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    @After fun stop() {
        store.clear()
        AuthStore.solanaAddressFlow.value = null
        // The second test sets an EVM address, so it is cleared here along with the Solana one.
        AuthStore.evmAddressFlow.value = null
        StubServer.stop()
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Checks once more after the loop, so a timeout fails here rather than later.
        assertTrue(what())
    }

    @Test
    fun walletShowsBalanceHoldingsActivityAndCreatedCoins() {
        until { vm.state.value.pf != null && vm.state.value.solBal != null }
        val s = vm.state.value
        assertEquals(8.0, s.solBal!!, 1e-9)
        // solUsd is the price of one SOL, as the 8 × 150 = 1200 check below shows.
        assertEquals(150.0, s.solUsd, 1e-9)
        assertEquals(listOf("OCAT"), s.pf!!.created.map { it.symbol })
        assertTrue(s.pf!!.activity.isNotEmpty())
        // The wallet's lines: SOL worth 8 x 150 USD beside the coins held.
        assertEquals(1200.0, s.buildPositions.first { it.symbol == "SOL" }.usd, 1e-6)
        assertTrue(s.buildPositions.any { it.symbol == "MOON" })
    }

    @Test
    fun evmHoldingsShowForTheSignedInEvmWallet() {
        // ana: 0.8 ETH on her EVM wallet, beside her Solana wallet.
        AuthStore.evmAddressFlow.value = "0x71b9d030d033e223f87e99a00117facc0e66f4cc"
        AuthStore.solanaAddressFlow.value = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
        // Turns the EVM flag on through the repository and waits for the call to finish before
        // polling for the EVM data.
        runBlocking { repo.evmFlag(true) }
        until { vm.state.value.evm != null }
        // Any position off Solana that is native with an amount of 0.8 matches the stub's ETH
        // balance.
        assertTrue(vm.state.value.buildPositions.any { it.chain != "solana" && it.native && it.amount == 0.8 })
    }
}
