/*
 * Exercises the coin page's data loading against the stub server without a UI. Tests build a
 * CoinViewModel for a mint, or call SiteApi, the repository and the loader and poster classes
 * directly. They then check uiState, Prefs, or the stub Store and Backend records. waitFor idles
 * Robolectric's main looper and sleeps between rounds until a condition holds, so work posted to
 * Main gets to run. Each test starts the server and initialises Prefs and Snap before the
 * repository is built, and the server is stopped afterwards.
 */
package app.trade2

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.market2.SiteApi
import app.market2.fetchNamedMapRoutine
import app.market2.listPollerCoroutine
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.PriceAlert
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend
import stubs.server.Store
import stubs.server.StubServer

/** The coin page (jobs 10 to 21) against the stub server, through CoinViewModel and its loaders. */
@RunWith(RobolectricTestRunner::class)
class CoinPageTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val ocat = "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL" // app coin (Mf)
    private val moon = "56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK" // pump.fun coin (Sol)
    /**
     * A second wallet that trades, comments and reports in these tests.
     */
    private val bob = "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"
    private lateinit var repo: Repository

    @Before
    fun up() {
        StubServer.start()
        Prefs.init(ctx)
        Snap.init(ctx)
        val http = NetworkModule.client()
        repo = Repository(NetworkModule.api(http), http)
    }

    @After
    fun down() = StubServer.stop()

    /**
     * Each call builds a new view model, with the mint passed through SavedStateHandle.
     */
    private fun page(mint: String) = CoinViewModel(repo, SavedStateHandle(mapOf("mint" to mint)), PrefsLedger(ctx))

    /**
     * The default 500 rounds of 20 ms sleeps is about 10 s plus idle time. It returns false on
     * timeout, so callers wrap it in assertTrue.
     */
    private fun waitFor(rounds: Int = 500, done: () -> Boolean): Boolean {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun coinPageShowsStatsChartTradesAndALiveTrade() {
        val vm = page(ocat)
        assertTrue(waitFor { vm.uiState.value.let { it.kind == ChainType.Mf && it.candles.isNotEmpty() && !it.trades.isNullOrEmpty() } })
        val s = vm.uiState.value
        assertEquals("OCAT", s.symbol)
        assertTrue(s.priceUsd > 0.0 && s.marketCap > 0.0 && s.vol24h > 0.0)
        // A trade on the chain reaches the page through the live feed (tried again while the feed subscribes).
        var sig = ""
        // Up to five trades, each given 60 rounds (about 1.2 s) to appear first in the list. any
        // stops at the first success, and sig holds the last trade's signature.
        assertTrue((1..5).any {
            sig = Store.trade(Store.coin(ocat)!!, bob, true, 0.2, pay = false)!!.sig
            waitFor(60) { vm.uiState.value.trades!!.first().sig == sig }
        })
        assertTrue(vm.uiState.value.tradesStatus == 2 && vm.uiState.value.trades!!.first().isBuy)
    }

    @Test
    fun chartTimeframeFromSettingsBucketsTheCandles() {
        // This persists to Prefs, so finally restores "15m" for later tests.
        Prefs.setChart(tf = "1h")
        try {
            val vm = page(ocat)
            // "1h" maps to 3600 seconds.
            assertEquals(3600L, vm.tfSeconds())
            assertTrue(waitFor { vm.uiState.value.candles.isNotEmpty() })
            // Every candle time must fall on an hour boundary: 7200 passes, 5400 does not.
            assertTrue(vm.uiState.value.candles.all { it.time % 3600L == 0L })
        } finally {
            Prefs.setChart(tf = "15m")
        }
    }

    @Test
    fun safetyChecksShowTheirFlags() {
        val vm = page(moon)
        assertTrue(waitFor { vm.uiState.value.risk != null })
        val risk = vm.uiState.value.risk!!
        assertTrue(risk.badges.isNotEmpty())
        // The safety endpoint is also queried directly and must return checks.
        assertTrue(runBlocking { SiteApi.fetchSafety(moon) }!!.checks.isNotEmpty())
    }

    @Test
    fun holdersAndBubbleLinksLoad() {
        val vm = page(ocat)
        // A bubble link joins two holders, so at least two must be loaded first.
        assertTrue(waitFor { vm.uiState.value.holders.size >= 2 })
        // The loop is called and awaited on the test thread, not left to the view model's own
        // scheduling.
        runBlocking { vm.bubbleLinksLoop() }
        val addrs = vm.uiState.value.holders.map { it.addr }
        assertTrue(vm.uiState.value.bubbleLinks.isNotEmpty())
        // Both ends of every link must be addresses in the loaded holder list.
        assertTrue(vm.uiState.value.bubbleLinks.all { it.first in addrs && it.second in addrs })
    }

    @Test
    fun creatorHistoryCountsTheCreatorsCoins() {
        val devmike = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
        // devmike made OCAT on Solana (his Base coin is under his EVM address).
        val (made, _, recent) = runBlocking { repo.p2.creatorHistory(devmike) }!!
        assertEquals(1, made)
        assertEquals(1, recent)
    }

    @Test
    fun priceAlertIsStoredListedAndRemoved() {
        val alert = PriceAlert(ocat, "OCAT", 2_000_000.0, true)
        Prefs.addAlert(alert)
        // Re-initialising reloads alerts from storage, which shows the add was persisted and not
        // only held in memory.
        Prefs.init(ctx)
        assertTrue(alert in Prefs.alerts.value)
        Prefs.removeAlert(alert)
        Prefs.init(ctx)
        assertFalse(alert in Prefs.alerts.value)
    }

    @Test
    fun commentIsPostedAndReadBack() {
        val vm = page(ocat)
        var posted = false
        // The text has surrounding spaces; the read-back below expects it trimmed.
        runBlocking { CommentPoster(vm, bob, "  to the orbit  ", { posted = true }).invoke(this) }
        assertTrue(posted)
        assertTrue(runBlocking { CommentsLoader(vm).run() }!!.any { it.text == "to the orbit" && it.wallet == bob })
    }

    @Test
    fun emptyCommentIsRefused() {
        val vm = page(ocat)
        // A blank comment must give a failure toast and leave the Store's comment count unchanged.
        val before = Store.comments.size
        runBlocking { CommentPoster(vm, bob, "   ", {}).invoke(this) }
        assertEquals(false, vm.uiState.value.toast?.second)
        assertEquals(before, Store.comments.size)
    }

    @Test
    fun reportedCommentReachesTheServer() {
        val vm = page(ocat)
        val comment = runBlocking { CommentsLoader(vm).run() }!!.first()
        // A comment with no handle is reported with an empty one.
        runBlocking { vm.sendReport(ChatMsg(comment.handle ?: "", comment.text, 0L, comment.wallet, id = comment.id), comment.id) }
        assertEquals("Thanks, we'll review it" to true, vm.uiState.value.toast)
        // The stub Backend keeps every report it receives; the test finds this comment's id with
        // kind "comment".
        assertTrue(Backend.reports.any { it.optString("id") == comment.id && it.optString("kind") == "comment" })
    }

    @Test
    fun roomMessageIsSentAndShows() {
        // The wallet's signature of the room sign-in text comes from the sign callback.
        assertTrue(runBlocking { SiteApi.sendRoomMessage(ocat, bob, "hello room", { msg -> "sig" + msg.hashCode() }) }.isSuccess)
        val shown = mutableStateOf<Any?>(null)
        // The poller runs until the 1.5 s timeout cancels it; by then it has written the room's
        // messages into shown.
        runBlocking { withTimeoutOrNull(1_500) { listPollerCoroutine(null, ocat, shown) } }
        // The two messages already in the room come first, then the one just sent.
        assertEquals(listOf("who's here for the orbit hour?", "me", "hello room"), (shown.value as List<*>).map { (it as SiteApi.RoomMessage).text })
    }

    @Test
    fun coinExtrasShow() {
        val fx = runBlocking { SiteApi.fetchCoinFx(ocat) }!!
        assertEquals(20, fx.rewardsPct)
        assertTrue(fx.fairUntil != null && fx.tgInvite != null && fx.live != null)
        val locks = mutableStateOf<Map<*, *>?>(null)
        // The routine fills locks with a map keyed by the requested coin.
        runBlocking { fetchNamedMapRoutine(null, listOf(ocat to null), locks) }
        assertTrue(locks.value!!.containsKey(ocat))
    }

    @Test
    fun unknownCoinIsMarkedNotFound() {
        // An address on a chain-prefixed id that the stub server does not know.
        val vm = page("base:0x00000000000000000000000000000000000000aa")
        assertTrue(waitFor { vm.uiState.value.notFound })
        // A coin that is not found keeps an empty symbol.
        assertEquals("", vm.uiState.value.symbol)
    }
}
