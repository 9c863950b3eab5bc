package app.create

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.trade.TestWallets
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import stubs.server.Store

/** Jobs 38 and 39 from MainActivity: the wallet tab's "+" opens the create screen; fill the form, slide to create, and the new coin opens. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
// Native graphics, so that ImageDecoder reads the post's art.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateCoinScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val http = NetworkModule_ClientFactory.client()
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        me = TestWallets.signInSolana().second
        Store.lamports[me] = 2_000_000_000L
    }

    @After fun stop() { StubServer.stop(); Dispatchers.resetMain() }

    // The app on the main looper, as on a phone: the wallet tab, then its header's "+" (the first
    // tappable beside the "Wallet" title) opens the create screen.
    private fun fromWalletTab(block: () -> Unit) {
        Dispatchers.resetMain()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-wallet").performClick()
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Wallet")))[0].performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Create a coin").fetchSemanticsNodes().isNotEmpty() }
            block()
        }
    }

    // The created coin's page opens: its ticker shows and the form is gone.
    private fun opened(ticker: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText("Create a coin").fetchSemanticsNodes().isEmpty() &&
            compose.onAllNodes(hasText(ticker, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun postFilledFormSlidesToCreateAndOpensTheCoinWithItsArt() = fromWalletTab {
        fillFromPost()
        slideToCreate()
        opened("MOONFROG")
        val coin = Store.coins.values.last()
        assertEquals("solana" to "MOONFROG", coin.chain to coin.symbol)
        // The post's art was read, uploaded and registered as the coin's image.
        assertTrue(coin.image.startsWith("https://"))
    }

    // The post fills name, ticker, text and link, and brings its art.
    private fun fillFromPost() {
        compose.onNodeWithText("Paste an X post link").performTextInput("https://x.com/moonfrog/status/123")
        compose.onNodeWithText("Fill from post").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Moonfrog").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun slideToCreate() {
        compose.onNodeWithText("Create").performScrollTo().performClick()
        val slide = compose.onNodeWithText("Slide to create")
        // The knob sits at the track's start, left of the label; drag it to the far end.
        slide.performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
    }

    @Test
    fun evmCoinFromAPostIsCreatedOnBaseFundedWithSol() {
        val evm = "0x" + "5e".repeat(20)
        PaySol.attach(http)
        EvmSign.signer = TestWallets.evm(evm)
        fromWalletTab {
            // An EVM coin needs art: the post brings it.
            fillFromPost()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Base").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Base").performClick()
            compose.onNodeWithText("0.01").performScrollTo().performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(isToggleable()).performScrollTo().performClick()
            slideToCreate()
            opened("MOONFROG")
        }
        val coin = Store.coins.values.last()
        assertEquals("base", coin.chain)
        assertNotNull(runBlocking { EvmLaunch.coin(http, "base", coin.addr) })
        // The ETH for the first buy and gas was bought with SOL from the Solana wallet.
        assertTrue(Store.lamports[me]!! < 2_000_000_000L)
    }
}
