package app.trade

import android.content.Context
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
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

/** Job 23 from MainActivity: a coin's trade sheet sets the quick-buy preset and pays in USD; both hold after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class QuickBuyTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        me = TestWallets.signInSolana().second
        // The app runs on the main looper, as it does on a phone.
        Dispatchers.resetMain()
        Store.lamports[me] = 2_000_000_000L
        Prefs.init(context)
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
    }

    @After fun stop() { AuthStore.clear(); StubServer.stop(); Dispatchers.resetMain() }

    private fun shows(text: String) = compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Home's "About to graduate" opens the new pairs; a row's Buy opens its coin with the trade sheet filled with the preset. */
    private fun quickBuy(amount: String) {
        shows("About to graduate")
        compose.onAllNodesWithText("View all \u203a")[0].performClick()
        shows("Newbie")
        compose.onAllNodes(hasText("Buy") and hasClickAction())[0].performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction() and hasText(amount)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun sheetSetsThePresetAndBuysInUsd() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The default preset, 0.05 SOL, is $7.50 once the sheet pays in USD at $150 a SOL.
            quickBuy("0.05")
            compose.onNode(isToggleable()).performClick()
            compose.onNode(hasSetTextAction() and hasText("7.5")).assertExists()
            compose.onNodeWithText("In USD").performClick()
            compose.onNodeWithText("\$10").performClick()
        }
        // After a restart the sheet opens with $10, paid in USD.
        Prefs.init(context)
        ActivityScenario.launch(MainActivity::class.java).use {
            quickBuy("10")
            shows("You pay (USD)")
            compose.onNodeWithText("Slide to buy").performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
            // The trade closes the sheet once confirmed; $10 at $150 a SOL spent 0.0667 SOL.
            // The trade's pauses run on the main looper's clock, moved on while waiting.
            compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.onAllNodesWithText("Slide to buy").fetchSemanticsNodes().isEmpty() }
            assertEquals(10.0 / 150.0, (2_000_000_000L - Store.lamports[me]!!) / 1e9, 1e-6)
        }
    }
}
