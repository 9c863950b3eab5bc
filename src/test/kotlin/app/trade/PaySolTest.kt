/*
 * Covers paying for a Base coin with SOL, selling it back to SOL and buying gas with SOL, both
 * through PaySol's calls and through the full app. The direct tests sign in a Solana wallet with 3
 * SOL, swap the EVM signer for one that sends from evm, and call quote, buy, sell and topUpGas
 * against the stub server, collecting the stage callbacks. The UI test signs in through the SDK's
 * web page and drives the coin screen while the test watches balances in the stub Store. stop puts
 * the app's EVM signer back and clears the wallet, so later tests do not sign with the test's key.
 */
package app.trade

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.auth.flows.WalletManager
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.ScriptedWebViewShadow
import com.gartatra.sdk.android.SignInStandIn
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import `fun`.beldara.app.data.PaySol
import java.math.BigInteger
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import stubs.server.Store

/** Jobs 26 to 28: pay with SOL for an EVM coin, sell it back to SOL, top up gas with SOL. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp", shadows = [ScriptedWebViewShadow::class])
class PaySolTest {
    /**
     * An empty rule because the UI test launches MainActivity, which sets its own content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The Base coin's contract address, used as the token in every PaySol call here.
     */
    private val frog = "0x371b3abefce611f15f7e837b14c13a2394993806"
    /**
     * Twenty repeats of "7c" after "0x" give the 40 hex digits of a 20-byte address.
     */
    private val evm = "0x" + "7c".repeat(20)
    private lateinit var me: String
    /**
     * The app's own signer, kept so stop can put it back after the tests replace it.
     */
    private val appSigner = EvmSign.signer

    @Before fun start() {
        StubServer.start()
        PaySol.attach(NetworkModule_ClientFactory.client())
    }

    /** The wallet app's Solana wallet with 3 SOL, and an EVM wallet that sends as [evm]. */
    private fun wallets() {
        me = TestWallets.signInSolana().second
        // 3_000_000_000 lamports is 3 SOL, since one SOL is 10^9 lamports.
        Store.lamports[me] = 3_000_000_000L
        EvmSign.signer = TestWallets.evm(evm)
    }

    @After fun stop() {
        EvmSign.signer = appSigner; WalletManager.walletState.value = null; AuthStore.clear()
        StubServer.stop(); Dispatchers.resetMain()
    }

    /**
     * Buys the coin for 500_000_000 lamports (0.5 SOL) and returns the raw token balance held by
     * evm afterwards.
     */
    private fun buy(): BigInteger = runBlocking {
        wallets()
        val q = PaySol.quote("base", frog, 500_000_000L, me, evm, 300)
        // One flag per row index the buy reports; the assertion expects buy to mark all four
        // indices.
        val rows = BooleanArray(4)
        PaySol.buy("base", frog, 500_000_000L, me, evm, 300, q) { rows[it] = true }
        assertTrue(rows.all { it })
        // A null balance fails here through the !! rather than later.
        PaySol.tokenBalanceRaw("base", frog, evm)!!
    }

    /**
     * Advances the main looper in 50 ms steps until the condition holds, failing after 60 seconds
     * with the wallet bridge's last auth error in the message.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: " + WalletBridge.authError.value }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    /**
     * Substring match, so a label that only contains the text also counts.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits for the enabled [label] and taps it. */
    private fun tap(label: String) {
        // Waits for an enabled match first, because the button can be shown disabled while a quote
        // or balance loads.
        idleUntil { compose.onAllNodes(hasText(label) and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // When several nodes match, the last one in the tree is clicked.
        compose.onAllNodes(hasText(label) and hasClickAction()).onLast().performClick()
    }

    @Test
    fun googleUserWithNoGasBuysWithSolTopsUpGasAndSellsToSol() {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The SDK's web view is wrapped so the Google sign-in page answers the app; it is
            // closed in finally.
            val sdk = DynamicSDK.instance
            val page = SignInStandIn(sdk.webViewController.webView)
            try {
                idleUntil { sdk.sdk.ready }
                compose.onNodeWithTag("tab-explore").performClick()
                compose.onNodeWithText("Base").performClick()
                compose.onAllNodesWithText("New").onFirst().performClick()
                idleUntil { shows("Blue Frog") }
                compose.onAllNodesWithText("Blue Frog", substring = true).onLast().performClick()
                tap("Connect wallet")
                compose.onNodeWithText("Continue with Google").performClick()
                // Google sign-in gives both a Solana and an EVM address, and the test needs both
                // before it goes on.
                idleUntil { AuthStore.wallet.value != null && AuthStore.evmAddressFlow.value != null }
                val sol = AuthStore.wallet.value!!
                val eth = AuthStore.evmAddressFlow.value!!
                val coin = Store.coin("base:$frog")!!
                // The Solana wallet is funded only after sign-in, once its address is known.
                Store.lamports[sol] = 3_000_000_000L
                // The EVM wallet starts with zero wei on Base, so any gas it has later came from
                // SOL.
                assertEquals(BigInteger.ZERO, Store.weiOf("base", eth))
                // No ETH on Base: the page still offers Buy, paid with SOL.
                tap("Buy")
                // The ◎ sign is written as a Unicode escape in the label.
                compose.onNodeWithText("\u25ce Pay with SOL").performClick()
                // Below the bridge's minimum, the quote's error shows the server's minimum as sent.
                compose.onNode(hasSetTextAction()).performTextReplacement("0.001")
                idleUntil { shows("Minimum is about 0.01 SOL") }
                // A quote, then a cleared amount: the quote goes, so Buy waits for a new one.
                val buyWithSol = hasText("Buy with SOL \u00b7 1 signature") and isEnabled()
                compose.onNode(hasSetTextAction()).performTextReplacement("0.5")
                idleUntil { compose.onAllNodes(buyWithSol).fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(hasSetTextAction()).performTextReplacement("")
                compose.waitForIdle()
                // Clearing the amount drops the quote, so no enabled Buy with SOL button remains.
                assertTrue(compose.onAllNodes(buyWithSol).fetchSemanticsNodes().isEmpty())
                compose.onNode(hasSetTextAction()).performTextReplacement("0.5")
                tap("Buy with SOL \u00b7 1 signature")
                tap("Confirm in wallet")
                idleUntil { Store.bal(eth, coin) > 0.0 }
                // At least 0.5 SOL was spent: 3_000_000_000 minus 500_000_000 leaves at most
                // 2_500_000_000 lamports.
                assertTrue(Store.lamports[sol]!! <= 2_500_000_000L)
                // Selling back to SOL first buys the gas it needs with SOL.
                val bought = Store.bal(eth, coin)
                tap("Sell")
                compose.onNodeWithText("Receive SOL", substring = true).performClick()
                // Waits until the holding line shows a nonzero amount, so Max has a balance to
                // fill in.
                idleUntil { shows("Holding") && !shows("Holding 0 ") }
                tap("Max")
                tap("Get gas with SOL \u00b7 1 signature")
                tap("Sell for SOL \u00b7 sell + bridge")
                // Gas must have arrived in the EVM wallet before the sell is confirmed.
                assertTrue(Store.weiOf("base", eth).signum() > 0)
                val afterGas = Store.lamports[sol]!!
                tap("Confirm \u00b7 sell + bridge")
                // The sell is done once lamports rise above what was left after buying gas.
                idleUntil { Store.lamports[sol]!! > afterGas }
                // Less than a millionth of the bought amount may stay behind after selling Max.
                assertTrue(Store.bal(eth, coin) < bought * 1e-6)
            } finally {
                page.close()
            }
        }
    }

    @Test
    fun sellToSolSwapsBridgesAndPaysOut() {
        val held = buy()
        val before = Store.lamports[me]!!
        val stages = mutableListOf<String>()
        runBlocking {
            val q = PaySol.sellQuote("base", frog, held, 18, evm, me, 300)
            // Sells the whole raw balance, with 18 decimals, and records every stage the sell
            // reports.
            PaySol.sell("base", frog, held, 18, evm, me, 300, q, false, "ETH") { stages += it }
        }
        // distinct keeps the first appearance of each stage, so repeated bridging reports still
        // check the order.
        assertEquals(listOf("approve", "swap", "bridge", "bridging", "done"), stages.distinct())
        assertTrue(Store.lamports[me]!! > before)
        assertEquals(BigInteger.ZERO, runBlocking { PaySol.tokenBalanceRaw("base", frog, evm) })
    }

    @Test
    fun gasIsToppedUpWithSol() {
        wallets()
        // 10^18 raw units is one whole token at 18 decimals, large enough that the wallet is short
        // of gas.
        val amount = BigInteger.TEN.pow(18)
        // Before the top-up the gas check reports the wallet as short.
        assertTrue(runBlocking { PaySol.gasCheck("base", frog, amount, evm, me) }!!.short)
        val stages = mutableListOf<String>()
        runBlocking { PaySol.topUpGas("base", frog, evm, me, amount) { stages += it } }
        // Compared without distinct, so the top-up must report exactly these two stages, once
        // each.
        assertEquals(listOf("sign", "bridge"), stages)
        assertFalse(runBlocking { PaySol.gasCheck("base", frog, amount, evm, me) }!!.short)
        // Some of the 3 SOL was spent to pay for the gas.
        assertTrue(Store.lamports[me]!! < 3_000_000_000L)
    }
}
