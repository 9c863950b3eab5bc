/*
 * Draws the coin page for the stub server's OCAT coin and checks it against the loaded UI state.
 * The first test covers name, "$" symbol, formatted price, the creator's history and the site's
 * extras, starring, posting a chat comment and reporting it. The second signs in a Solana wallet
 * and posts in the room tab. Each test starts the server and builds its own CoinViewModel. stop()
 * cancels the model's scope, clears the signed-in state in AuthStore and stops the server, so no
 * address or loop carries over.
 */
package app.ui

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.market.MarketFormatter
import app.trade2.CoinViewModel
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.trade.TestWallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import androidx.compose.ui.test.onAllNodesWithText
import stubs.server.Backend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.server.Store
import stubs.server.StubServer

/** The coin page drawn (route "coin/{mint}") against the stub server's coin. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class CoinScreenTest {
    @get:Rule val compose = createComposeRule()
    private var vm: CoinViewModel? = null

    @After fun stop() { vm?.viewModelScope?.cancel(); AuthStore.clear(); StubServer.stop() }

    /**
     * The wait runs queued main-looper work and sleeps 20 ms per round for up to 15 s of real
     * time. It returns quietly when time runs out.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun coinPageShowsTheCoinStarsItAndAPostedCommentReadsBack() {
        StubServer.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(ctx); Snap.init(ctx)
        val c = NetworkModule.client()
        val mint = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
        val page = CoinViewModel(Repository(NetworkModule.api(c), c), SavedStateHandle(mapOf("mint" to mint)), PrefsLedger(ctx)).also { vm = it }
        // A Solana address is in AuthStore before the page is drawn, so the chat posts come from a
        // known wallet.
        AuthStore.solanaAddressFlow.value = "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, page) }
        // Price and name both have to be loaded before the header checks, which read them from the
        // state.
        waitFor { page.uiState.value.priceUsd > 0.0 && page.uiState.value.name.isNotEmpty() }
        val s = page.uiState.value
        compose.onNodeWithText(s.name).assertExists()
        compose.onNodeWithText("$" + s.symbol).assertExists()
        // The expected text comes from the same formatter the page uses, so the check does not
        // depend on its rounding rules.
        compose.onNodeWithText(MarketFormatter.formatPrice(s.priceUsd)).assertExists()
        // The creator's history and the coin's extras from the companion site.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Coins made 1", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Rewards 20%").fetchSemanticsNodes().isNotEmpty() }
        // The star puts the coin on the watchlist.
        compose.onNodeWithText("☆").performClick()
        assertTrue(mint in Prefs.watch.value)
        compose.onNodeWithText("Chat").performScrollTo().performClick()
        compose.onNodeWithText("Message the room").performTextInput("orbit check")
        compose.onNodeWithText("Send").performScrollTo().performClick()
        // The comment reaches the server, the box empties and the list reads it back.
        val shown = hasText("orbit check") and !hasSetTextAction()
        // The wait also ends on a toast, so a failed send stops early. The assertion's message
        // then shows the toast text.
        compose.waitUntil(15_000) { compose.onAllNodes(shown).fetchSemanticsNodes().isNotEmpty() || page.uiState.value.toast != null }
        compose.onNode(shown).assertExists(page.uiState.value.toast.toString())
        // The stub keeps each posted comment as a JSON object; its "text" field must match what
        // was typed.
        assertTrue(Store.comments.any { it.optString("text") == "orbit check" })
        // Each comment's Report sends it to the server.
        val reports = Backend.reports.size
        compose.onAllNodesWithText("Report")[0].performClick()
        compose.waitUntil(15_000) { Backend.reports.size > reports }
        // The newest report must be tagged as a comment.
        assertEquals("comment", Backend.reports.last().optString("kind"))
    }

    @Test
    fun roomMessageSentFromTheRoomTabShows() {
        StubServer.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(ctx); Snap.init(ctx)
        // The wallet app signs the room's sign-in text.
        TestWallets.signInSolana()
        // Dispatchers.Main is put back to its default before the view model is created, undoing
        // any test dispatcher set with setMain.
        Dispatchers.resetMain()
        val c = NetworkModule.client()
        val page = CoinViewModel(Repository(NetworkModule.api(c), c), SavedStateHandle(mapOf("mint" to "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")), PrefsLedger(ctx)).also { vm = it }
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, {}, page) }
        waitFor { page.uiState.value.name.isNotEmpty() }
        // The room tab reuses the "Message the room" field and the Send button.
        compose.onNodeWithText("Room").performScrollTo().performClick()
        compose.onNodeWithText("Message the room").performTextInput("gm orbit")
        compose.onNodeWithText("Send").performScrollTo().performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("gm orbit") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // The room message must reach the stub's room store as well as the screen.
        assertTrue(Store.room.any { it.optString("text") == "gm orbit" })
    }
}
