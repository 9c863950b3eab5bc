package app.ui.trade

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Job 29 from the coin page's connect sheet: Continue with Google, then the trade sheet on that wallet (MainActivity starts the SDK once per process). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp", shadows = [ScriptedWebViewShadow::class])
class WalletPickerGoogleTest {
    /**
     * An empty rule, because ActivityScenario launches the activity and the rule only looks at the
     * content that activity sets.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() { StubServer.start(); Prefs.init(context) }

    /**
     * Resets the listener flag and the signed-in wallet this test leaves behind, so the next test
     * in the same process starts without them.
     */
    @After fun stop() { SdkInitCoroutine.listenersStarted = false; AuthStore.clear(); StubServer.stop() }

    /**
     * Advances the main looper in 50 ms steps until done() returns true, sleeping 2 ms between
     * steps so the stub server's threads also progress; after 15 s of wall time it fails with the
     * bridge's last auth error in the message.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: " + WalletBridge.authError.value }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    @Test
    fun pickersContinueWithGoogleSignsInAndTheTradeSheetOpens() {
        // Written to the settings preferences before launch, so the activity finds ack_v1 already
        // set when it starts.
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        val address = "HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW"
        val coin = Intent(context, MainActivity::class.java).putExtra("coin", "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")
        ActivityScenario.launch<MainActivity>(coin).use {
            val sdk = DynamicSDK.instance
            // Built only after launch, because it needs the SDK's WebView and the bridge interface
            // the SDK added to it; it becomes SignInStandIn.current, which the WebView shadow
            // feeds scripts to.
            val page = SignInStandIn(sdk.webViewController.webView)
            try {
                // Tapping before the SDK reports ready would reach the connect sheet while the
                // bridge is not yet answering.
                idleUntil { sdk.sdk.ready }
                compose.onNodeWithText("Connect wallet").performClick()
                compose.onNodeWithText("Continue with Google").performClick()
                // The sign-in polls with delays, so the main clock moves on while it runs.
                idleUntil { AuthStore.wallet.value != null }
                assertEquals(address, AuthStore.wallet.value)
                compose.onNodeWithText("Continue with Google").assertDoesNotExist()
                // The page reads that wallet's SOL: with none it offers Receive; once funded, Buy opens the trade sheet.
                compose.onNodeWithText("Connect wallet").assertDoesNotExist()
                // Waits for the unfunded state first, so the Receive text vanishing later is
                // caused by the funding below.
                idleUntil { compose.onAllNodesWithText("Receive").fetchSemanticsNodes().isNotEmpty() }
                // 1_000_000_000 lamports is 1 SOL, written straight into the stub chain's balances
                // for this address.
                Store.lamports[address] = 1_000_000_000L
                idleUntil { compose.onAllNodesWithText("Receive").fetchSemanticsNodes().isEmpty() }
                // More than one clickable node can read Buy, so the last one in tree order is
                // tapped.
                compose.onAllNodes(hasText("Buy") and hasClickAction()).onLast().performClick()
                compose.onNodeWithText("Slide to buy").assertExists()
            } finally {
                // Clears SignInStandIn.current and exits the Rhino context even when an assertion
                // above fails.
                page.close()
            }
        }
    }
}
