/*
 * Drives the coin page's Compose UI (ChatScreen.ChatContent bound to a CoinViewModel) on a 360×760
 * dp screen against the stub server. It covers four things: chart timeframe and mode that outlive
 * the page, the safety tab, the holders tab with its bubble-map links, and the price-alert sheet.
 * open() starts the server, sets up Prefs and Snap, builds the view model for a mint, draws the
 * page and waits until the coin's name has loaded. stop() cancels the view model's scope before
 * stopping the server, so nothing still running calls a server that is gone.
 */
package app.ui

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.trade2.CoinViewModel
import `fun`.beldara.app.data.PriceAlert
import `fun`.beldara.app.data.FunName
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Jobs 11, 12, 13 and 16 reached from the coin page's own controls (route "coin/{mint}"). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class CoinPageJobsTest {
    @get:Rule val compose = createComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val ocat = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL"
    /**
     * This is kept only so stop() can cancel the model's scope. It stays null if a test fails
     * before open() runs.
     */
    private var vm: CoinViewModel? = null

    @After fun stop() { vm?.viewModelScope?.cancel(); StubServer.stop() }

    /**
     * onOpenUser is passed as the fifth callback of ChatContent; the holders test uses it to
     * capture the address a holder tap opens.
     */
    private fun open(mint: String = ocat, onOpenUser: (String) -> Unit = {}): CoinViewModel {
        StubServer.start()
        Prefs.init(ctx); Snap.init(ctx)
        val c = NetworkModule.client()
        val page = CoinViewModel(Repository(NetworkModule.api(c), c), SavedStateHandle(mapOf("mint" to mint)), PrefsLedger(ctx)).also { vm = it }
        compose.setContent { ChatScreen.ChatContent({}, {}, {}, {}, onOpenUser, page) }
        waitFor { page.uiState.value.name.isNotEmpty() }
        return page
    }

    /**
     * The budget is 15 s of wall-clock time. Each round runs the queued main-looper work without
     * moving its clock, then sleeps so network threads can progress. On timeout it returns without
     * failing.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun chartControlsKeepTheTimeframeAndMode() {
        val page = open()
        // Tapping "1h" sets the chart's timeframe; the mode button's label is chosen from the
        // stored mode so the tap finds it either way.
        compose.onNodeWithText("1h").performScrollTo().performClick()
        compose.onNodeWithText(if (Prefs.chartMode.value == "line") "Line" else "Candles").performScrollTo().performClick()
        assertEquals("1h", page.chartTf.value)
        // "1h" converts to 60 × 60 = 3600 seconds.
        assertEquals(3600L, page.tfSeconds())
        // Both choices outlive the page: Prefs reads them back from storage.
        val mode = Prefs.chartMode.value
        Prefs.init(ctx)
        assertEquals("1h", Prefs.chartTf.value)
        assertEquals(mode, Prefs.chartMode.value)
        // Whatever mode was stored before the tap, the test expects "line" to be stored
        // afterwards.
        assertTrue(mode == "line")
        // Both choices are stored, so they are put back to 15m and candle for whatever runs next.
        Prefs.setChart(tf = "15m", mode = "candle")
    }

    @Test
    fun safetyTabShowsTheChecksAndTheirFlags() {
        val page = open()
        compose.onNodeWithText("Safety").performScrollTo().performClick()
        // Risk data loads only after the tab opens, so the wait comes before any node checks.
        waitFor { page.uiState.value.risk != null }
        compose.waitForIdle()
        compose.onNodeWithText("Safety checks").assertExists()
        // first() throws if the risk result has no badges, so the stub must supply at least one.
        val badge = page.uiState.value.risk!!.badges.first()
        compose.onNodeWithText(badge.name).assertExists()
    }

    @Test
    fun holdersTabListsHoldersAndTheBubbleMapLoadsTheirLinks() {
        var opened: String? = null
        val page = open { opened = it }
        compose.onNode(hasText("Holders") and hasClickAction()).performScrollTo().performClick()
        // Rows with curve set are skipped. Three real holders are needed because the second and
        // third are used below.
        waitFor { page.uiState.value.holders.count { !it.curve } >= 3 }
        compose.waitForIdle()
        val holders = page.uiState.value.holders.filter { !it.curve }.map { it.addr }
        // The second and third holders sent each other SOL, so the bubble map links them.
        Store.links += holders[1] to holders[2]
        val top = page.uiState.value.holders.first { !it.curve }
        // The holder is shown under FunName.of(address). Its click action calls onOpenUser with
        // the raw address, which lands in opened.
        compose.onNodeWithText(FunName.of(top.addr)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(top.addr, opened)
        compose.onNodeWithText("Bubbles").performClick()
        // The map's effect asks for the links of the holders it draws.
        compose.waitUntil(15_000) { page.uiState.value.bubbleLinks.isNotEmpty() }
        val pair = setOf(holders[1], holders[2])
        // Comparing as sets accepts the link in either direction.
        assertTrue(page.uiState.value.bubbleLinks.any { setOf(it.first, it.second) == pair })
    }

    @Test
    fun priceAlertIsSavedFromItsSheetAndRemovedThere() {
        val page = open()
        // The market cap has to be known before the sheet opens, because the typed target is
        // placed relative to it.
        waitFor { page.uiState.value.marketCap > 0.0 }
        compose.onNodeWithText("Price alert").performScrollTo().performClick()
        // The sheet's field keeps digits and K/M/B: "$1.5m" is typed as 1.5M, above the market cap.
        compose.onNode(hasSetTextAction()).performTextInput("\$1.5m")
        compose.onNodeWithText("Save alert").performClick()
        // This is the record the sheet is expected to store: mint, symbol, 1,500,000 and true. The
        // `in` checks below compare it with the saved alerts by equality.
        val alert = PriceAlert(ocat, page.uiState.value.symbol, 1_500_000.0, true)
        // Reloading Prefs from storage shows the alert was written, not just held in memory.
        Prefs.init(ctx)
        assertTrue(alert in Prefs.alerts.value)
        // No "Save alert" node after saving means the sheet closed.
        assertEquals(0, compose.onAllNodesWithText("Save alert").fetchSemanticsNodes().size)
        // Opened again, the sheet lists the coin's alert; its Remove drops it.
        compose.onNodeWithText("Price alert").performScrollTo().performClick()
        // The stored 1,500,000 is shown as "$1.50M" with its direction.
        compose.onNodeWithText("Above \$1.50M").assertExists()
        compose.onNodeWithText("Remove").performClick()
        Prefs.init(ctx)
        assertFalse(alert in Prefs.alerts.value)
    }
}
