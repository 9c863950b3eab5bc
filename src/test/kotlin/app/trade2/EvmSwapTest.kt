/*
 * Runs the EVM trade flow through MainActivity, opened straight onto a coin by intent extra, with
 * the SDK's web view replaced by a scripted shadow so sign-in can complete. onCoinPage waits for
 * the SDK, signs in, funds the new EVM address on the stub chain and hands that address to the
 * test. trade opens the sheet, replaces the amount and slides. Teardown clears the SDK's static
 * instance and the bridge flags, so the next test's activity starts the SDK afresh.
 */
package app.trade2

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.ui.compose.SdkInitCoroutine
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.ScriptedWebViewShadow
import com.gartatra.sdk.android.SignInStandIn
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Job 24 from an EVM coin's page: the 0x quote route's buy and sell, sent by the embedded EVM wallet; the quote's errors. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp", shadows = [ScriptedWebViewShadow::class])
class EvmSwapTest {
    /**
     * The empty rule attaches to whatever activity ActivityScenario launches.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val bdog = "bsc:0xa5e71e43eff1079a3514d390f6dd66a4de23f9a6"

    @Before fun start() { StubServer.start(); Prefs.init(context) }

    @After fun stop() {
        // MainActivity starts the SDK once per process: the next test's start makes its own.
        DynamicSDK::class.java.getDeclaredField("sdkInstance").apply { isAccessible = true }.set(null, null)
        WalletBridge.sdkReady.value = false
        SdkInitCoroutine.listenersStarted = false; AuthStore.clear(); StubServer.stop()
    }

    /**
     * Advances the main looper's clock 50 ms at a time until done holds. After 30 s it fails with
     * the bridge's last auth error as the message.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: " + WalletBridge.authError.value }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    /**
     * Checks once and returns at once, so it is meant to be called inside idleUntil.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** Opens the coin's page from the start, signs in with Google, puts 1 BNB in the EVM wallet and runs [test] with its address. */
    private fun onCoinPage(test: (String) -> Unit) {
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        // The "coin" extra opens the coin's page directly instead of home.
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java).putExtra("coin", bdog)).use {
            val sdk = DynamicSDK.instance
            // The page object wraps the SDK's web view and is closed in finally even if the test
            // fails.
            val page = SignInStandIn(sdk.webViewController.webView)
            try {
                idleUntil { sdk.sdk.ready && shows("Connect wallet") }
                compose.onNodeWithText("Connect wallet").performClick()
                compose.onNodeWithText("Continue with Google").performClick()
                idleUntil { AuthStore.evmAddressFlow.value != null }
                val me = AuthStore.evmAddressFlow.value!!
                // The 1 BNB is credited only once the address exists. The error test expects
                // exactly this amount untouched at the end.
                Store.addWei("bsc", me, Store.toWei(1.0))
                idleUntil { compose.onAllNodes(hasText("Buy") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
                test(me)
            } finally {
                page.close()
            }
        }
    }

    private fun slide(label: String) = compose.onNodeWithText(label).performTouchInput {
        swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600)
    }

    /** Opens the trade sheet on [side], enters [amount] and slides. */
    private fun trade(side: String, amount: String) {
        compose.onAllNodes(hasText(side) and hasClickAction()).onLast().performClick()
        // Replacement clears any preset already in the field; appending text would give a wrong
        // amount.
        compose.onNode(hasSetTextAction()).performTextReplacement(amount)
        // "Buy" becomes the "Slide to buy" label, and likewise for Sell.
        slide("Slide to " + side.lowercase())
    }

    @Test
    fun buyThenSellThroughTheQuoteRouteWithAnApproval() = onCoinPage { me ->
        val coin = Store.coin(bdog)!!
        trade("Buy", "0.1")
        idleUntil { Store.bal(me, coin) > 0.0 && !shows("Slide to buy") }
        val bought = Store.bal(me, coin)
        val left = Store.weiOf("bsc", me)
        // At most 0.9 BNB is left: 0.1 BNB spent plus gas.
        assertTrue(left <= Store.toWei(0.9))
        // The sell quote asks for an allowance: the wallet approves the router, then swaps.
        trade("Sell", (bought / 2).toBigDecimal().toPlainString())
        idleUntil { Store.bal(me, coin) < bought && !shows("Slide to sell") }
        // The tolerance is a millionth of the bought amount.
        assertEquals(bought / 2, Store.bal(me, coin), bought * 1e-6)
        // The allowance key starts with chain, token address and owner, which shows the approval
        // was sent before the swap.
        assertTrue(Store.allowances.keys.any { it.startsWith("bsc|${coin.addr}|$me|") })
        assertTrue(Store.weiOf("bsc", me) > left)
    }

    @Test
    fun quoteErrorsShowOnTheSheet() = onCoinPage { me ->
        // More than the pool holds: no liquidity for this size.
        trade("Buy", "1000")
        // This waits for the liquidity error on the open sheet.
        idleUntil { shows("Not enough liquidity for this size") }
        // A token the safety check flags.
        Store.coin(bdog)!!.seed.put("honeypot", true)
        // The sheet is still open with the same amount; sliding again fetches a new quote that now
        // hits the flag.
        slide("Slide to buy")
        idleUntil { shows("Blocked by the safety check") }
        // Neither failed quote spent any wei.
        assertEquals(Store.toWei(1.0), Store.weiOf("bsc", me))
    }
}
