package app.create

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import app.trade.TestWallets
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.NetworkModule_ApiFactory
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import `fun`.beldara.app.data.Repository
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

/** Jobs 38 and 39 from the create screen: fill the form, slide to create, and the new coin opens. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
// Native graphics, so that ImageDecoder reads the post's art.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateCoinScreenTest {
    @get:Rule val compose = createComposeRule()
    private val http = NetworkModule_ClientFactory.client()
    private lateinit var vm: CoinLaunchViewModel
    private lateinit var me: String

    @Before fun start() {
        StubServer.start()
        me = TestWallets.signInSolana().second
        Store.lamports[me] = 2_000_000_000L
        vm = CoinLaunchViewModel(Repository(NetworkModule_ApiFactory.api(http), http))
    }

    @After fun stop() { StubServer.stop(); Dispatchers.resetMain() }

    @Test
    fun postFilledFormSlidesToCreateAndOpensTheCoinWithItsArt() {
        var opened: String? = null
        compose.setContent { CreateCoinScreen({ opened = it }, {}, {}, vm) }
        fillFromPost()
        slideToCreate()
        compose.waitUntil(20_000) { opened != null }
        assertEquals(vm.uiState.value.doneMint, opened)
        val coin = runBlocking { vm.repository.coin(opened!!) }.first.coin
        assertEquals("MOONFROG", coin.symbol)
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
        compose.onNodeWithText("Create").performClick()
        val slide = compose.onNodeWithText("Slide to create")
        // The knob sits at the track's start, left of the label; drag it to the far end.
        slide.performTouchInput { swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600) }
    }

    @Test
    fun evmCoinFromAPostIsCreatedOnBaseFundedWithSol() {
        val evm = "0x" + "5e".repeat(20)
        PaySol.attach(http)
        EvmSign.signer = TestWallets.evm(evm)
        var opened: String? = null
        compose.setContent { CreateCoinScreen({ opened = it }, {}, {}, vm) }
        // An EVM coin needs art: the post brings it.
        fillFromPost()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Base").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Base").performClick()
        compose.onNodeWithText("0.01").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(isToggleable()).performClick()
        slideToCreate()
        compose.waitUntil(60_000) { opened != null || vm.uiState.value.error != null }
        assertEquals(null, vm.uiState.value.error)
        assertNotNull(runBlocking { EvmLaunch.coin(http, "base", opened!!.substringAfter("base:")) })
        // The ETH for the first buy and gas was bought with SOL from the Solana wallet.
        assertTrue(Store.lamports[me]!! < 2_000_000_000L)
    }
}
