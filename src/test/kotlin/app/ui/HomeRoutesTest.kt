/*
 * Launches MainActivity on a 400×2400 dp screen against the stub server and walks its routes
 * through the UI. The routes are the home lists and pull-to-refresh, explore search and filters,
 * the pairs tabs, the watchlist, a coin page's share, copy and link buttons, its safety score, a
 * creator line and the live coins. start() writes ack_v1 = true into the "settings" preferences
 * before any launch, so every activity starts with that flag set. Pages are opened by setting
 * MainActivity.pendingCoin to a mint or GameApi.pendingCoin to a route name. The helpers count
 * nodes by substring and wait up to 15 s, failing the test on timeout.
 */
package app.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.autolaunch.GameApi
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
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
import stubs.server.Backend
import stubs.server.Coin
import stubs.server.Store
import stubs.server.StubServer

/** Jobs 3 to 9, 12, 14, 15 and 56 from MainActivity: the home lists' window, pull and new-coin rate, explore, search, pairs, the watchlist, a coin page's safety score, share, copy and DexScreener links, a pump.fun coin's creator line, and the live coins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeRoutesTest {
    /**
     * An empty rule is used because ActivityScenario launches the activity; the rule only finds
     * that activity's compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        StubServer.start()
        Prefs.init(context)
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
    }

    @After fun stop() = StubServer.stop()

    private fun count(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /**
     * waitUntil throws when 15 s pass, so shows() is also an assertion.
     */
    private fun shows(text: String) = compose.waitUntil(15_000) { count(text) > 0 }

    /**
     * The node's text parts are joined with ", "; a node without text gives an empty string.
     */
    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty()

    // The rows drawn between the "Trending" and "Top movers" headers, top to bottom.
    private fun trendingRows(): List<String> {
        // This takes every node whose text contains "$" and keeps those whose top edge lies
        // between the two headers, bounds included. Sorting by that edge gives screen order.
        val nodes = compose.onAllNodes(hasText("$", substring = true)).fetchSemanticsNodes()
        val top = compose.onNodeWithText("Trending").fetchSemanticsNode().boundsInRoot.top
        val end = compose.onNodeWithText("Top movers").fetchSemanticsNode().boundsInRoot.top
        return nodes.filter { it.boundsInRoot.top in top..end }.sortedBy { it.boundsInRoot.top }.map(::text)
    }

    @Test
    fun homeWindowAndPullReloadTheTrendingList() {
        ActivityScenario.launch(MainActivity::class.java).use {
            shows("Top movers")
            // With the starting window, OCAT heads the trending rows.
            compose.waitUntil(15_000) { trendingRows().firstOrNull()?.contains("OCAT") == true }
            // The window chip opens the picker; 5m ranks MOON first by volume.
            compose.onAllNodesWithText("1h")[0].performClick()
            compose.onNodeWithText("5m").performClick()
            compose.waitUntil(15_000) { trendingRows().firstOrNull()?.contains("MOON") == true }
            // The chosen window is stored in Prefs.
            assertEquals("5m", Prefs.winTrending.value)
            // A pull reloads the lists from the server.
            Store.coin("BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")!!.name = "Orbit Cat Two"
            // The first scrollable container is the home list; a swipe down on it is the pull.
            compose.onAllNodes(hasScrollToNodeAction())[0].performTouchInput { swipeDown() }
            shows("Orbit Cat Two")
            // A coin launched now counts in the header's rate.
            Store.add(Coin("solana", "FRSH1111111111111111111111111111111111111111", "Fresh", "FRSH", "x", Store.now()))
            shows("LIVE \u00b7 1 new/min")
        }
    }

    @Test
    fun exploreSearchesAndSwitchesChainAndSort() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("tab-explore").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("moonbeam")
            // The heading quotes the query in curly quotes and gives the match count.
            shows("Results for \u201cmoonbeam\u201d (1)")
            compose.onNode(hasSetTextAction()).performTextReplacement("zzqqxx")
            shows("No coins found")
            // Emptying the query brings back the lists before Base and New are picked.
            compose.onNode(hasSetTextAction()).performTextReplacement("")
            compose.onNodeWithText("Base").performClick()
            // "New" can appear more than once, so the first match is used.
            compose.onAllNodesWithText("New").onFirst().performClick()
            shows("Blue Frog")
            // assertIsDisplayed throws until the "New · …" header is on screen; runCatching turns
            // that into a condition to poll.
            compose.waitUntil(15_000) { runCatching { compose.onNodeWithText("New \u00b7 ", substring = true).assertIsDisplayed() }.isSuccess }
        }
    }

    @Test
    fun pairsTabsListNewCurveAndGraduatedCoins() {
        ActivityScenario.launch(MainActivity::class.java).use {
            GameApi.pendingCoin.value = "pairs"
            shows("Newbie")
            compose.onNodeWithText("Graduated").performClick()
            shows("Graduate")
            // Switching to Graduated has to remove the curve coin from the list, not just add the
            // graduate.
            compose.waitUntil(15_000) { count("Newbie") == 0 }
        }
    }

    @Test
    fun starringACoinPutsItOnTheWatchlist() {
        ActivityScenario.launch(MainActivity::class.java).use {
            MainActivity.pendingCoin.value = "56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK"
            // An empty star means the coin is not yet on the watchlist.
            shows("\u2606")
            compose.onNodeWithText("\u2606").performClick()
            assertTrue("56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK" in Prefs.watch.value)
            GameApi.pendingCoin.value = "watchlist"
            shows("Moonbeam")
            // This unstars from outside the UI; the watchlist screen follows Prefs.watch and must
            // show its empty text.
            Prefs.toggleWatch("56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK")
            shows("No favourites yet")
        }
    }

    @Test
    fun coinPageSharesCopiesAndOpensDexScreener() {
        val ocat = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            MainActivity.pendingCoin.value = ocat
            shows("DexScreener")
            compose.onNodeWithText("Share").performClick()
            compose.onNodeWithText("Copy").performClick()
            compose.onNodeWithText("DexScreener").performScrollTo().performClick()
            scenario.onActivity { activity ->
                val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
                // The share goes through a chooser whose EXTRA_INTENT carries the text. That text
                // starts with the symbol and ends with the token's solscan link.
                val sent = started.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.startsWith("\$OCAT") && it.endsWith("solscan.io/token/$ocat") })
                assertTrue("https://dexscreener.com/solana/$ocat" in started.map { it.dataString })
            }
            // Copy puts the bare mint on the clipboard.
            assertEquals(ocat, context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun coinPagesSafetyTabShowsTheSitesSafetyScore() {
        ActivityScenario.launch(MainActivity::class.java).use {
            MainActivity.pendingCoin.value = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
            shows("DexScreener")
            compose.onNodeWithText("Safety").performScrollTo().performClick()
            // The site's score and grade of OCAT, above the listed checks.
            val site = Backend.safety(Store.coin("BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")!!)
            shows("Safety score ${site.getInt("score")} \u00b7 ${site.getString("grade")}")
            compose.onNodeWithText("Safety checks").assertExists()
        }
    }

    @Test
    fun pumpCoinsPageShowsItsCreatorsHistory() {
        ActivityScenario.launch(MainActivity::class.java).use {
            shows("Moonbeam")
            compose.onAllNodesWithText("Moonbeam")[0].performClick()
            // Job 14: MOON's creator (ana) made one coin and sold none of it.
            shows("Coins made 1 \u00b7 Dev dumps 0")
        }
    }

    @Test
    fun liveCoinOnHomeOpensItsPage() {
        ActivityScenario.launch(MainActivity::class.java).use {
            shows("\u25CF LIVE")
            // The tap targets the node that holds both the live marker and OCAT's symbol.
            compose.onNode(hasText("\u25CF LIVE", substring = true) and hasText("\$OCAT", substring = true)).performClick()
            shows("DexScreener")
            // The home tab bar is gone once the coin page is open.
            compose.onNodeWithTag("tab-home").assertDoesNotExist()
            // The stand-in forgets the coin; its chart then answers 404, and a timeframe tap reloads it.
            Store.coins.remove("BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL".lowercase())
            compose.onNodeWithText("1h").performScrollTo().performClick()
            // waitUntil is used only to let 2 s of real time pass while the failed chart reload
            // runs. The page must still be there afterwards.
            val after = System.currentTimeMillis() + 2_000
            compose.waitUntil(15_000) { System.currentTimeMillis() > after }
            compose.onNodeWithText("DexScreener").assertExists()
        }
    }
}
