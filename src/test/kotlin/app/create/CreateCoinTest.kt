/*
 * Tests coin creation through CoinLaunchViewModel against StubServer, plus the create route's X
 * link button through the full app. start() signs in a Solana test wallet, gives it 2,000,000,000
 * lamports in the server's Store, attaches PaySol to the client, sets an EVM test signer and
 * builds the view model on that client. create() calls checkAndCreate in runBlocking, and the
 * tests then read uiState: doneMint on success, error on refusal, while the stored balance shows
 * whether anything was paid. The link test instead resets the main dispatcher and launches
 * MainActivity so the app runs on the main looper.
 */
package app.create

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import `fun`.beldara.app.MainActivity
import app.auth.flows.AuthStore
import app.trade.TestWallets
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.NetworkModule_ApiFactory
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.Store

/** Jobs 38 and 41: creating a Solana coin (the EVM create is in CreateCoinScreenTest), and linking X to the EVM wallet from the create route. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CreateCoinTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * The activity from the Solana sign-in, passed to checkAndCreate.
     */
    private lateinit var activity: ComponentActivity
    private lateinit var vm: CoinLaunchViewModel
    private lateinit var me: String
    /**
     * One client, shared by PaySol, the repository and the EvmLaunch checks.
     */
    private val http = NetworkModule_ClientFactory.client()
    /**
     * Forty hex digits after 0x, the length of an EVM address; the test signer answers for it and
     * the link test expects it back.
     */
    private val evm = "0x" + "5e".repeat(20)

    @Before fun start() {
        StubServer.start()
        TestWallets.signInSolana().let { activity = it.first; me = it.second }
        // 2,000,000,000 lamports is 2 SOL, enough for rent and a 0.1 SOL first buy.
        Store.lamports[me] = 2_000_000_000L
        PaySol.attach(http)
        EvmSign.signer = TestWallets.evm(evm)
        vm = CoinLaunchViewModel(Repository(NetworkModule_ApiFactory.api(http), http))
    }

    @After fun stop() { StubServer.stop(); Dispatchers.resetMain() }

    private fun create(name: String, ticker: String) = runBlocking {
        // Passes the test wallet's address and its activity; 0.1 is the first buy in SOL.
        vm.checkAndCreate(name, ticker, "A frog in orbit", "", "", "", null, vm.repository.apiRaw, me, 0.1, activity)
    }

    @Test
    fun solanaCoinIsCreatedSignedSubmittedAndOpens() {
        create("Frog Rocket", "FROCK")
        // Set only on success, so a null here makes the lookup below throw.
        val mint = vm.uiState.value.doneMint
        assertNull(vm.uiState.value.error)
        // Reads the new coin back from the server to confirm its name.
        val page = runBlocking { vm.repository.coin(mint!!) }
        assertEquals("Frog Rocket", page.first.coin.name)
        // Rent and the 0.1 SOL first buy left the wallet.
        assertTrue(Store.lamports[me]!! < 1_900_000_000L)
    }

    @Test
    fun takenNameIsRefusedWithTheServersReason() {
        create("Orbit Cat", "NEWCAT")
        // The server's reason comes back after the field's name.
        assertEquals("Name: taken", vm.uiState.value.error)
        assertNull(vm.uiState.value.doneMint)
        // The balance is untouched, so nothing was paid after the refusal.
        assertEquals(2_000_000_000L, Store.lamports[me])
    }

    @Test
    fun emptyNameIsRefused() {
        // An empty name with a valid ticker still fails, since both fields are required.
        create("", "EMPTY")
        assertEquals("name and symbol are required", vm.uiState.value.error)
        assertNull(vm.uiState.value.doneMint)
    }

    @Test
    fun failedUploadStopsBeforeAnythingIsSigned() {
        // The server's address is kept before the stop and set again after it, so the property
        // still points there while nothing answers.
        val url = System.getProperty("orbitly.server")
        StubServer.stop()
        System.setProperty("orbitly.server", url)
        create("Frog Rocket", "FROCK")
        assertNotNull(vm.uiState.value.error)
        // The failure must also clear busy, leaving the form usable, and set no mint.
        assertTrue(!vm.uiState.value.busy && vm.uiState.value.doneMint == null)
    }

    /** Job 41 from the wallet tab's create route: with Base picked, the X account the server knows is linked to the EVM wallet. */
    @Test
    fun createRoutesLinkButtonLinksXToTheEvmWallet() {
        // Sets the signed-in Solana address before launch; the link button that follows names the
        // X account the server holds for it.
        AuthStore.solanaAddressFlow.value = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
        // The app runs on the main looper, as it does on a phone.
        Dispatchers.resetMain()
        activity.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        // Waits up to 15 seconds for any node with that exact text.
        fun shows(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The wallet tab's "+", the first tappable beside the "Wallet" title, opens the create route.
            compose.onNodeWithTag("tab-wallet").performClick()
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Wallet")))[0].performClick()
            // The chain choice appears once the create route is open.
            shows("Base")
            compose.onNodeWithText("Base").performClick()
            shows("Link @ana_calls to this wallet")
            compose.onNodeWithText("Link @ana_calls to this wallet").performScrollTo().performClick()
            // The button goes away once the link is done.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Link @ana_calls to this wallet").fetchSemanticsNodes().isEmpty() }
            // Asks the server which EVM wallet is now linked; it must be the test signer's
            // address.
            assertEquals(evm, runBlocking { EvmLaunch.link(http) }?.wallet)
        }
    }
}
