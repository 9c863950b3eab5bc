/*
 * Drives MainActivity through Compose UI tests under Robolectric, with every test signed in to X
 * as @ana_calls during setup. Routes are opened the way a pending link opens them, by setting
 * GameApi.pendingCoin, and each step waits for text on screen before the next one acts. Results
 * are checked on screen and, where the UI alone is not enough, in XAccount's state or the server's
 * Store balances. Teardown undoes the sign-in, stops StubServer and restores the Main dispatcher
 * so the next test starts clean.
 */
package app.board

import android.content.Context
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.autolaunch.GameApi
import app.trade.TestWallets
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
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

/** Jobs 5 (the ranks route's pull), 47, 48 (payout wallet and claim), 51, 52 and 53 from the app's start, signed in with X as @ana_calls. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BoardAppJobsTest {
    /**
     * An empty compose rule is used because ActivityScenario launches the activity itself. The
     * rule only finds and drives the Compose content that activity shows.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A getter, so each use reads the application context of the running test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        // The server must be up before the sign-in below, which calls it.
        StubServer.start()
        // Prefs is set up here, before any activity is launched.
        Prefs.init(context)
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        // The redirect carries code=ana_calls, which signs in as @ana_calls. getOrThrow makes
        // setup fail outright if the sign-in fails.
        runBlocking { XAccount.finish(Uri.parse("mfxauth://done?code=ana_calls&state=s")).getOrThrow() }
    }

    /**
     * resetMain restores the default Main dispatcher in case anything replaced it, so the next
     * test does not inherit a test dispatcher.
     */
    @After fun stop() { XAccount.logout(); AuthStore.clear(); StubServer.stop(); Dispatchers.resetMain() }

    /**
     * Matches on substrings, so partial labels such as "This wallet (" match longer texts.
     * waitUntil throws if nothing matches within 20 seconds.
     */
    private fun shows(text: String) = compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    // Opens a route as the app does for a pending link, once its text shows.
    private fun open(route: String, text: String) { GameApi.pendingCoin.value = route; shows(text) }

    /**
     * Offsets are in the label's own coordinates. 28 dp − 60 dp = −32 dp, so the drag starts 32 dp
     * left of the label's left edge and ends 10 dp past its right edge, over 600 ms.
     */
    private fun slide(label: String) = compose.onNodeWithText(label).performTouchInput {
        swipe(Offset(28f * density - 60f * density, centerY), Offset(right + 10f * density, centerY), 600)
    }

    @Test
    fun feesRouteSetsTheSignedInWalletAsPayoutWalletAndClaimsToIt() {
        // signInSolana returns a pair whose second element is the signed-in wallet's address.
        val me = TestWallets.signInSolana().second
        ActivityScenario.launch(MainActivity::class.java).use {
            // The profile tab's Creator fees row opens the fees route.
            compose.onNodeWithTag("tab-profile").performClick()
            // The row may be below the fold, so it is scrolled into view before the click.
            compose.onNodeWithText("Creator fees").performScrollTo().performClick()
            shows("Slide to pay out to this wallet")
            slide("Slide to pay out to this wallet")
            shows("This wallet (")
            // The slide must have bound this wallet to the X account, not just changed the screen.
            assertEquals(me, runBlocking { XAccount.binding().wallet })
            // The fees of @ana_calls' coins are claimed to that wallet.
            val before = Store.lamports[me] ?: 0L
            // Requires both "Claim " and " SOL" in one node, which picks the claim control showing
            // an amount.
            val claim = hasText("Claim ", substring = true) and hasText(" SOL", substring = true)
            // The first scrollable container is scrolled until the claim control is composed and
            // visible, since a click needs it on screen.
            compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(claim)
            compose.onNode(claim).performClick()
            shows("Fees claimed to your wallet")
            // Only growth is asserted, so the check holds whatever amount the fees come to.
            assertTrue(Store.lamports[me]!! > before)
        }
    }

    @Test
    fun ownCallerProfileEditsNameAndBio() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The route is ready once "Edit profile" shows.
            open("caller/x-ana", "Edit profile")
            compose.onNodeWithText("Edit profile").performClick()
            // Text fields are picked by order, name first and bio second. Replacement clears
            // whatever the field held.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Ana C")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("early calls only")
            compose.onNodeWithText("Save").performClick()
            // Saved, the sheet closes and the profile shows the new name.
            compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Ana C").assertExists()
            // Checks XAccount's copy too, so the save reached the account state and not just the
            // screen.
            assertEquals("Ana C" to "early calls only", XAccount.me.value!!.name to XAccount.me.value!!.bio)
            // Saving the sheet again untouched keeps the name and bio.
            compose.onNodeWithText("Edit profile").performClick()
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
            assertEquals("Ana C" to "early calls only", XAccount.me.value!!.name to XAccount.me.value!!.bio)
        }
    }

    /** Job 5 on the ranks route: a pull reloads the leaderboard, so a call posted meanwhile counts. */
    @Test
    fun ranksRoutePullReloadsTheCallers() {
        ActivityScenario.launch(MainActivity::class.java).use {
            open("ranks", "Top traders, creators, coins and callers")
            compose.onNodeWithText("Callers").performClick()
            // Middle-dot separated text; the count shown before the new call is 2.
            shows("2 calls \u00b7 win")
            // The call is posted through XAccount, not the UI, so only the pull can bring it onto
            // the screen.
            runBlocking { XAccount.postCall("23zPDD8Q7wmn4DBGmvf3qCsx53GAf4eA6cvhM4sVjejG", "again") }
            // Targets the scrollable list that contains @ana_calls and swipes down on it to pull
            // and reload.
            compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("@ana_calls"))).performTouchInput { swipeDown() }
            // 2 + 1 = 3 calls once the reload has picked up the new call.
            shows("3 calls \u00b7 win")
        }
    }

    /** Job 53: a caller's handle in the calls feed opens their profile, which lists only their calls. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun aCallersHandleInTheFeedOpensTheirProfile() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Her call is the oldest, last in the feed: a tall screen shows it.
            open("calls", "@cleo_sol")
            // The first node with her handle is clicked, whose tap opens her profile.
            compose.onAllNodes(hasText("@cleo_sol"))[0].performClick()
            shows("Caller profile")
            shows("graduation play")
            // Zero matching nodes for this call text shows that the profile lists only the
            // caller's own calls.
            assertEquals(0, compose.onAllNodes(hasText("curve filling fast")).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun aCallPostedFromTheCallsRouteShowsInTheFeed() {
        ActivityScenario.launch(MainActivity::class.java).use {
            open("calls", "Make a call as @ana_calls")
            compose.onNodeWithText("Make a call as @ana_calls").performClick()
            // Fields are filled by order: the coin address first, then the note.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("cat season")
            slide("Slide to post call")
            // The slider's label disappearing marks the posting sheet as closed.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("Slide to post call")).fetchSemanticsNodes().isEmpty() }
            shows("cat season")
        }
    }

    @Test
    fun aCallInTheFeedIsLikedAndSharedOnX() {
        ActivityScenario.launch(MainActivity::class.java).use {
            open("calls", "\u2661 0")
            // The newest call (call2, no likes yet) heads the feed.
            compose.onNode(hasText("\u2661 0") and hasAnyAncestor(hasTestTag("call-call2"))).performClick()
            // The filled heart with 1 confirms that the like was counted.
            shows("\u2665 1")
            compose.onNodeWithTag("call-share-call2").performClick()
            // Robolectric records the started intent instead of opening it. Its URL must be X's
            // post-intent address.
            assertTrue(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity.data.toString()
                .startsWith("https://x.com/intent/post?"))
        }
    }
}
