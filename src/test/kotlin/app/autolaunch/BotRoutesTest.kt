package app.autolaunch

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import `fun`.beldara.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.Orbitly
import stubs.server.Store
import stubs.server.StubServer

/** Jobs 54, 59, 60, 61 and 62 from the app's start: rewards, the bot's memes, its wallet, Go Pro and the Telegram bot link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class BotRoutesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun start() { StubServer.start() }
    @After fun stop() { AuthStore.clear(); StubServer.stop() }

    /** Runs the main looper (the wallet stand-in and the app's coroutines post to it) until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Connects the wallet app stand-in (off the main thread while the test idles it) as the signed-in wallet. */
    private fun signIn(): String {
        val connect = CoroutineScope(Dispatchers.IO).async { WalletManager.connectWallet(WalletManager.wallets.first { it.id == "phantom" }) }
        until { connect.isCompleted }
        AuthStore.onWalletConnected()
        return runBlocking { connect.await() }
    }

    private fun accepted() = ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("settings", 0)
        .edit().putBoolean("ack_v1", true).apply()

    /** Job 60. */
    @Test
    fun botWalletIsCreatedToppedUpAndWithdrawnFrom() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            val me = signIn()
            Store.lamports[me] = 2_000_000_000L
            // As the profile menu's Auto Launch row opens it.
            GameApi.emitWallet("autolaunch")
            compose.onNodeWithText("Create bot wallet").performScrollTo().performClick()
            until { compose.onAllNodes(hasTestTag("autolaunch-topup-amount")).fetchSemanticsNodes().isNotEmpty() }
            val pub = Orbitly.botWallets[me]!!.getString("pub")
            // More than the main wallet holds is turned away before anything is signed.
            compose.onNodeWithTag("autolaunch-topup-amount").performScrollTo().performTextReplacement("5")
            compose.onNodeWithTag("autolaunch-topup").performScrollTo().performClick()
            compose.onNodeWithText("Not enough SOL in your main wallet").assertExists()
            compose.onNodeWithTag("autolaunch-topup-amount").performScrollTo().performTextReplacement("0.25")
            compose.onNodeWithTag("autolaunch-topup").performScrollTo().performClick()
            until { compose.onAllNodes(hasText("✓ Sent 0.25 SOL to your Auto Launch wallet")).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(250_000_000L, Store.lamports[pub])
            assertEquals(1_750_000_000L, Store.lamports[me])
            // Withdrawn, the bot wallet's SOL goes back to the main wallet.
            compose.onNodeWithText("Withdraw to my wallet").performScrollTo().performClick()
            until { Store.lamports[pub] == 0L }
            assertEquals(2_000_000_000L, Store.lamports[me])
        }
    }

    /** Job 60 when another wallet signs in while the route is open: that wallet's settings and bot wallet show, not the first's. */
    @Test
    fun anotherWalletSignedInOnTheRouteGetsItsOwnBot() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            val me = signIn()
            Orbitly.configs[me] = org.json.JSONObject().put("handles", org.json.JSONArray().put("first_watch"))
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNodeWithTag("nav-autolaunch").performScrollTo().performClick()
            until { shows("@first_watch") }
            compose.onNodeWithText("Create bot wallet").performScrollTo().performClick()
            until { shows("Withdraw to my wallet") }
            // As the wallet SDK publishes a sign-in with another wallet.
            AuthStore.solanaAddressFlow.value = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
            until { shows("Create bot wallet") }
            assertEquals(false, shows("@first_watch"))
        }
    }

    /** Job 62: the profile menu's Telegram trading row opens the bot link, which a signed message makes. */
    @Test
    fun telegramBotIsLinkedFromTheProfileMenu() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            signIn()
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNodeWithTag("nav-tgtrade").performScrollTo().performClick()
            compose.onNode(hasSetTextAction()).performScrollTo().performTextReplacement("tg-live")
            compose.onNodeWithTag("tg-link").performScrollTo().performClick()
            until { compose.onAllNodes(hasText("Linked!", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(null, Orbitly.tgCodes["tg-live"])
        }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** Job 54: the invite screen's holder-rewards card claims what the wallet earned. */
    @Test
    fun holderRewardsAreClaimedFromTheInviteScreen() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            val me = signIn()
            Store.users += org.json.JSONObject().put("wallet", me).put("rewards", 3_000_000L)
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNodeWithTag("nav-invite").performScrollTo().performClick()
            until { compose.onAllNodes(hasTestTag("rewards-claim")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("rewards-claim").performScrollTo().performClick()
            // Read again after the claim: nothing left, so the button is off.
            until { shows("Claim rewards") && compose.onAllNodes(hasTestTag("rewards-claim") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(3_000_000L, Store.user(me)!!.optLong("claimed"))
            assertEquals("Rewards sent to your wallet", ShadowToast.getTextOfLatestToast())
        }
    }

    /** Job 59: detected memes wait on the Auto Launch route; one is launched (its launch page opens), another skipped. */
    @Test
    fun aDetectedMemeIsLaunchedAndAnotherSkipped() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            signIn()
            GameApi.emitWallet("autolaunch")
            until { compose.onAllNodes(hasTestTag("meme-al1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasText("🚀 Launch") and hasAnyAncestor(hasTestTag("meme-al1"))).performScrollTo().performClick()
            until { shows("Opening the launch page") }
            assertEquals("launched", Orbitly.alerts["al1"])
            scenario.onActivity { assertEquals("${GameApi.siteUrl()}/launch?al=al1", shadowOf(it).nextStartedActivity.dataString) }
            // Read again, the launched meme is gone.
            until { compose.onAllNodes(hasTestTag("meme-al1")).fetchSemanticsNodes().isEmpty() }
            compose.onNode(hasText("Skip") and hasAnyAncestor(hasTestTag("meme-al2"))).performScrollTo().performClick()
            until { Orbitly.alerts["al2"] == "skipped" }
        }
    }

    /** Job 61: Go Pro shows the price and pays it, and the plan stays free while the check answers unpaid. */
    @Test
    fun goProPaysButStaysUnpaidWhileTheCheckSaysUnpaid() {
        accepted()
        ActivityScenario.launch(MainActivity::class.java).use {
            val me = signIn()
            Store.lamports[me] = 2_000_000_000L
            GameApi.emitWallet("autolaunch")
            until { shows("Go Pro") }
            compose.onNodeWithText("0.5 SOL").assertExists()
            compose.onNodeWithText("Go Pro").performScrollTo().performClick()
            until { shows("Payment not found") && shows("Go Pro") }
            assertEquals(500_000_000L, Store.lamports[Orbitly.PRO_TO])
            assertEquals(false, shows("Active until"))
        }
    }
}
