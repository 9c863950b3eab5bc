package app.trade

import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.Store

/** Jobs 26 to 28: pay with SOL for an EVM coin, sell it back to SOL, top up gas with SOL. */
@RunWith(RobolectricTestRunner::class)
class PaySolTest {
    private val frog = "0x371b3abefce611f15f7e837b14c13a2394993806"
    private val evm = "0x" + "7c".repeat(20)
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        PaySol.attach(NetworkModule_ClientFactory.client())
        me = TestWallets.signInSolana().second
        Store.lamports[me] = 3_000_000_000L
        EvmSign.signer = TestWallets.evm(evm)
    }

    @After fun stop() { StubServer.stop(); Dispatchers.resetMain() }

    private fun buy(): BigInteger = runBlocking {
        val q = PaySol.quote("base", frog, 500_000_000L, me, evm, 300)
        val rows = BooleanArray(4)
        PaySol.buy("base", frog, 500_000_000L, me, evm, 300, q) { rows[it] = true }
        assertTrue(rows.all { it })
        PaySol.tokenBalanceRaw("base", frog, evm)!!
    }

    @Test
    fun payWithSolBuysTheCoinOnBase() {
        assertTrue(buy().signum() > 0)
        assertTrue(Store.lamports[me]!! <= 2_500_000_000L)
    }

    @Test
    fun sellToSolSwapsBridgesAndPaysOut() {
        val held = buy()
        val before = Store.lamports[me]!!
        val stages = mutableListOf<String>()
        runBlocking {
            val q = PaySol.sellQuote("base", frog, held, 18, evm, me, 300)
            PaySol.sell("base", frog, held, 18, evm, me, 300, q, false, "ETH") { stages += it }
        }
        assertEquals(listOf("approve", "swap", "bridge", "bridging", "done"), stages.distinct())
        assertTrue(Store.lamports[me]!! > before)
        assertEquals(BigInteger.ZERO, runBlocking { PaySol.tokenBalanceRaw("base", frog, evm) })
    }

    @Test
    fun gasIsToppedUpWithSol() {
        val amount = BigInteger.TEN.pow(18)
        assertTrue(runBlocking { PaySol.gasCheck("base", frog, amount, evm, me) }!!.short)
        val stages = mutableListOf<String>()
        runBlocking { PaySol.topUpGas("base", frog, evm, me, amount) { stages += it } }
        assertEquals(listOf("sign", "bridge"), stages)
        assertFalse(runBlocking { PaySol.gasCheck("base", frog, amount, evm, me) }!!.short)
        assertTrue(Store.lamports[me]!! < 3_000_000_000L)
    }
}
