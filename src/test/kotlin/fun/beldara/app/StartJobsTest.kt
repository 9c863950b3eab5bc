/*
 * Launches MainActivity under Robolectric with an empty Compose rule. StubServer is started before
 * each test and stopped after it, and Prefs is initialized. The tests cover the lock screen and
 * the first-start acknowledgement, stored as ack_v1 in the "settings" preferences. They also cover
 * the bottom tabs, the coin deep link and the home invite chip. A route table is pushed through
 * GameApi.pendingCoin, with each route checked by one text of its screen. accepted() presets the
 * acknowledgement so that the other tests start past it, and the last test loads the portfolio and
 * a coin page from stub data.
 */
package `fun`.beldara.app

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.autolaunch.GameApi
import app.auth.flows.AuthStore
import app.lock.AppLock
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Jobs 1 and 2 and the route table, through MainActivity as the start command launches it. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * The empty rule launches no activity itself; each test launches MainActivity through
     * ActivityScenario, and the rule finds that activity's Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the current application context.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        StubServer.start()
        // Prefs needs the context before any call such as setLock.
        Prefs.init(context)
    }

    @After
    fun stop() {
        StubServer.stop()
    }

    /**
     * apply() writes to disk later, but the in-memory preferences hold ack_v1 at once, so a
     * MainActivity launched next already sees the acknowledgement.
     */
    private fun accepted() = context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()

    @Test
    fun lockShowsUntilUnlocked() {
        accepted()
        Prefs.setLock(true)
        // The shadowed KeyguardManager lets the test decide whether the device has a screen lock.
        val keyguard = shadowOf(context.getSystemService(KeyguardManager::class.java))
        // With the app lock on and a secure device, launch must stop at the locked screen.
        keyguard.setIsDeviceSecure(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Orbitly is locked").assertExists()
            // With no screen lock left to check against, the prompt unlocks at once.
            keyguard.setIsDeviceSecure(false)
            compose.onNodeWithText("Unlock").performClick()
            compose.waitForIdle()
            // After the unlock, the shared AppLock flag is cleared and no node shows the locked
            // text.
            assertFalse(AppLock.locked.value)
            assertEquals(0, compose.onAllNodesWithText("Orbitly is locked").fetchSemanticsNodes().size)
        }
    }

    @Test
    fun firstStartAsksForAcknowledgementThenShowsHome() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The tab bar stays hidden until the user acknowledges.
            compose.onNodeWithTag("tab-home").assertDoesNotExist()
            // Tick every point, then continue.
            compose.onNodeWithText("Before you start").assertExists()
            val boxes = compose.onAllNodes(isToggleable())
            // The indices are read once, before any click. Each box is scrolled into view first,
            // so the click lands on a displayed node.
            boxes.fetchSemanticsNodes().indices.forEach { boxes[it].performScrollTo().performClick() }
            compose.onNodeWithText("I understand, continue").performScrollTo().performClick()
            compose.onNodeWithTag("tab-home").assertExists()
            // The acknowledgement is persisted under ack_v1, so later launches skip the dialog.
            assertEquals(true, context.getSharedPreferences("settings", 0).getBoolean("ack_v1", false))
        }
    }

    @Test
    fun bottomTabsAndCoinDeepLinkOpenTheirRoutes() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            // Home comes last, so the loop ends back on home. Each tab's tag still existing after
            // its click shows that the bar stays up on tab routes.
            for (tab in listOf("explore", "wallet", "profile", "home")) {
                compose.onNodeWithTag("tab-$tab").performClick()
                compose.onNodeWithTag("tab-$tab").assertExists()
            }
        }
        val mint = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
        // The "coin" extra carries the mint that the activity turns into its pending coin.
        val intent = Intent(context, MainActivity::class.java).putExtra("coin", mint)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForIdle()
            // The coin route took the pending coin, and it is no tab, so the bar hides.
            assertNull(MainActivity.pendingCoin.value)
            compose.onNodeWithTag("tab-home").assertDoesNotExist()
        }
    }

    @Test
    fun homeChipOpensItsRoute() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("invite").performScrollTo().performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Invite friends").assertExists()
        }
    }

    @Test
    fun everyOtherRouteOpensItsScreen() {
        accepted()
        // With one blocked wallet, the blocked route has an entry to list; its check looks for the
        // text Unblock.
        Blocks.block("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU", "spammer")
        // Each route as the app asks for it through GameApi.pendingCoin, with one text of its screen
        // (create and fees open by taps, on the wallet and profile tabs: CreateCoinScreenTest, BoardAppJobsTest;
        // the games and a game from the home row and a coin page: PlayScreenTest).
        val routes = listOf<Pair<Any, String>>(
            "ranks" to "Top traders, creators, coins and callers",
            "watchlist" to "Coins you starred, on every chain", "calls" to "Coins called on X, and how they did since",
            "caller/x-ana" to "Caller profile",
            "pairs" to "Fresh launches, bonding curves and graduations", "alerts" to "Price alerts and what moved",
            "user/6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn" to "Net worth",
            "autolaunch" to "Auto Launch", "telegram" to "Telegram bot", "achievements" to "Achievements",
            "blocked" to "Unblock", "support" to "Questions, feedback and the fine print", "legal/RISK" to "Risk Disclosure",
        )
        ActivityScenario.launch(MainActivity::class.java).use {
            for ((route, text) in routes) {
                GameApi.pendingCoin.value = route
                // runCatching swallows the wait's timeout, so the failure comes from the next
                // line, with a message naming the route.
                runCatching { compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
                // onFirst allows the text to appear more than once on the screen.
                compose.onAllNodesWithText(text).onFirst().assertExists("route $route")
            }
        }
    }

    @Test
    fun homeListsThePortfolioAndACoinPageLoadFromTheStubs() {
        accepted()
        // Waits up to 15 seconds for the text and throws on timeout.
        fun shows(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The trending list sits below the king card and the new coins.
            compose.waitUntil(15_000) { runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("Orbit Cat")) }.isSuccess }
            // Setting the Solana address signs the app in as that wallet, so the wallet tab loads
            // its holdings.
            AuthStore.solanaAddressFlow.value = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
            compose.onNodeWithTag("tab-wallet").performClick()
            shows("\$GRAD")
            // This is MainActivity's own pending coin, which opens the coin page, not GameApi's
            // route holder.
            MainActivity.pendingCoin.value = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
            shows("Rewards 20%")
        }
        // Clears the address so that later tests start signed out.
        AuthStore.clear()
    }
}
