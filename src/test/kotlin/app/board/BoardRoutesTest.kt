/*
 * Drives the route screens in Compose under Robolectric against StubServer, checking that each
 * route lists what its view model loaded and that taps reach the right navigation lambdas. Each
 * test gets a fresh Repository from repo(), hands it to a view model recorded in vms, sets the
 * screen, then polls with until() while idling the main looper until the state holds data. Taps
 * are checked by capturing what a callback receives into a local variable. After each test every
 * recorded view model's scope is cancelled, Inbox is cleared and the server stops, so no loader or
 * notice carries into the next test.
 */
package app.board

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.common.BorderModifiers
import app.legal.LegalDocument
import app.pages.CallsViewModel
import `fun`.beldara.app.data.Inbox
import `fun`.beldara.app.data.InboxItem
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PriceAlert
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The pairs, watchlist, alerts and support routes' screens. */
@RunWith(RobolectricTestRunner::class)
class BoardRoutesTest {
    @get:Rule val compose = createComposeRule()
    /**
     * Address the server gives for the coin shown as "Orbit Cat"; it is starred, alerted and
     * expected as the opened value in the tests below.
     */
    private val ocat = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
    /**
     * Every view model a test creates, so stop() can cancel its scope.
     */
    private val vms = mutableListOf<ViewModel>()

    @After fun stop() { vms.forEach { it.viewModelScope.cancel() }; Inbox.clear(); StubServer.stop() }

    /**
     * Starts the server before the client is built, then wires the API and that same client into a
     * new Repository; each call gives a test its own repository.
     */
    private fun repo(): Repository { StubServer.start(); val c = NetworkModule.client(); return Repository(NetworkModule.api(c), c) }
    /**
     * Polls what() for up to 15 seconds, idling the main looper and sleeping 20 ms between checks,
     * so about 750 rounds at most. It returns without failing on timeout, leaving the test's next
     * assertion to report a load that never arrived.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun pairsRouteListsNewCoinsAndBuyOpensQuick() {
        val vm = BoardViewModel(repo()).also { vms += it }
        var quick: String? = null
        compose.setContent { NewPairsScreen({}, {}, { quick = it }, vm) }
        // List keys are "chain:tab": the Solana chain on tab 0 is "solana:0", so this waits for
        // the first tab's rows.
        until { vm.state.value.lists["solana:0"] != null }
        compose.onNodeWithText("Newbie").assertExists()
        // The first Buy belongs to the first row, so quick must get that row's key.
        compose.onAllNodesWithText("Buy")[0].performClick()
        assertEquals(vm.state.value.lists["solana:0"]!!.first().key, quick)
    }

    @Test
    fun pairsRouteOffersTheEvmChainsOnceTheFlagIsOn() {
        val r = repo()
        val vm = BoardViewModel(r).also { vms += it }
        compose.setContent { NewPairsScreen({}, {}, {}, vm) }
        // Forces the EVM flag on after the screen is up; the chain list then grows past a single
        // entry, which the next wait checks.
        runBlocking { r.evmFlag(force = true) }
        until { vm.state.value.chains.size > 1 }
        compose.onNodeWithText("Base").performClick()
        // Tapping Base switches the chain, so rows load under "base:0" and the state's chain
        // becomes "base".
        until { vm.state.value.lists["base:0"] != null }
        assertEquals("base", vm.state.value.chain)
    }

    @Test
    fun watchlistRouteShowsAStarredCoinAndOpensIt() {
        // Prefs must be initialised before toggleWatch stars the coin.
        Prefs.init(ApplicationProvider.getApplicationContext())
        Prefs.toggleWatch(ocat)
        val vm = CallsViewModel(repo()).also { vms += it }
        var opened: String? = null
        compose.setContent { WatchlistScreen({}, { opened = it }, {}, vm) }
        // Both the rows and the watch flag must be in before the starred coin's name is on screen
        // to tap.
        until { vm.state.value.rows != null && vm.state.value.watchLoaded }
        compose.onNodeWithText("Orbit Cat").performClick()
        assertEquals(ocat, opened)
    }

    @Test
    fun alertsRouteListsAlertsAndNoticesAndRemovesAnAlert() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        // Only one alert is saved, so removing it leaves the list empty and the screen shows its
        // empty text.
        Prefs.saveAlerts(listOf(PriceAlert(ocat, "OCAT", 1_000_000.0, true)))
        Inbox.add(InboxItem("k1", "king", "New King of the hill", "Orbit Cat took the crown.", ocat))
        var opened: String? = null
        // InboxScreen takes no view model here; it reads the alerts from Prefs and the notice from
        // Inbox, both set above.
        compose.setContent { InboxScreen({}, { opened = it }) }
        compose.onNodeWithText("Orbit Cat took the crown.").performClick()
        assertEquals(ocat, opened)
        compose.onNodeWithText("Remove").performClick()
        assertTrue(Prefs.alerts.value.isEmpty())
        compose.onNodeWithText("No price alerts").assertExists()
    }

    @Test
    fun callsRouteConnectsXThenOpensTheCallSheet() {
        val r = repo()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The account gets the client before init; logout at the end keeps its sign-in from
        // reaching other tests.
        XAccount.attach(NetworkModule.client()); XAccount.init(app)
        val vm = CallsViewModel(r).also { vms += it }
        compose.setContent { CallsScreen({}, {}, {}, vm) }
        compose.onNodeWithText("Connect X to make calls").performClick()
        // Tapping connect starts an activity whose data URI begins with the login URL.
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().startsWith(XAccount.loginUrl()))
        // Completes the sign-in with a redirect carrying code ana_calls; the button text tapped
        // next expects that handle.
        runBlocking { XAccount.finish(Uri.parse("mfxauth://done?code=ana_calls&state=s")).getOrThrow() }
        compose.onNodeWithText("Make a call as @ana_calls").performClick()
        compose.onNodeWithText("Slide to post call").assertExists()
        XAccount.logout()
    }

    @Test
    fun callsRouteListsCallsThatOpenTheirCallerAndCoin() {
        val vm = CallsViewModel(repo()).also { vms += it }
        var caller: String? = null; var coin: String? = null
        compose.setContent { CallsScreen({}, { coin = it }, { caller = it }, vm) }
        until { vm.state.value.calls != null }
        val first = vm.state.value.calls!!.calls.first()
        // Handles show with a leading @; the first match is taken as the call's own row.
        compose.onAllNodesWithText("@" + first.handle)[0].performClick()
        assertEquals(first.xUserId, caller)
        // The symbol is matched as a substring because it sits inside longer text.
        compose.onAllNodesWithText(first.symbol, substring = true)[0].performClick()
        assertEquals(first.mint, coin)
    }

    @Test
    fun userRouteShowsTheWalletsStats() {
        val ana = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
        // The wallet to show is passed under the "wallet" key, as the route's saved state would
        // carry it.
        val vm = ProfileViewModel(repo(), SavedStateHandle(mapOf("wallet" to ana))).also { vms += it }
        compose.setContent { PortfolioScreen({}, {}, vm, {}) }
        until { vm.state.value.sol != null }
        compose.onNodeWithText("Net worth").assertExists()
        // Formats the balance to three decimals in the US locale, so 1.5 shows as "1.500" with a
        // dot whatever the default locale is.
        compose.onNodeWithText(String.format(java.util.Locale.US, "%.3f", vm.state.value.sol)).assertExists()
    }

    @Test
    fun supportRouteOpensALegalDocument() {
        var doc: LegalDocument? = null
        // The second lambda receives the chosen LegalDocument.
        compose.setContent { BorderModifiers.bordered({}) { doc = it } }
        compose.onNodeWithText("Privacy Policy").performClick()
        assertEquals(LegalDocument.PRIVACY, doc)
    }
}
