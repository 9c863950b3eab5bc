/*
 * Exercises the rewards, invite, mini-game score, auto-launch bot, skip and Go Pro flows by
 * calling the app's routines and API objects directly, inside runBlocking, against StubServer.
 * StubServer is started before each test and stopped after it. Compose state holders are handed to
 * the routines, and the test reads them back to see what each routine set. Server-side effects are
 * checked either by a second API call or by reading the Orbitly maps directly. One keypair per
 * test instance both signs and supplies the wallet address `me`, so every signature matches the
 * wallet it is sent for.
 */
package app.autolaunch

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.market2.SiteApi
import app.market2.fetchDetailRoutine
import app.market2.fetchUserRoutine
import java.util.Base64
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.sol4k.Base58
import org.sol4k.Keypair
import stubs.server.Orbitly
import stubs.server.StubServer

/** Rewards, invites, live streams, mini-games, the auto-launch bot and Go Pro, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class GamesJobsTest {
    /**
     * A fixed wallet address the server already holds data for: the tests expect rewards, a
     * referral link and a 12.5 SOL balance for it.
     */
    private val ana = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
    /**
     * JUnit makes a new instance for each test, so `me` is a freshly generated wallet every time,
     * with no earlier invite, config or score on the server.
     */
    private val kp = Keypair.generate()
    private val me = kp.publicKey.toBase58()
    /**
     * Message signer passed to the API calls: it signs the text's UTF-8 bytes with `kp` and
     * returns the signature in Base58.
     */
    private val sign: suspend (String) -> String = { Base58.encode(kp.sign(it.toByteArray())) }

    /**
     * Each test therefore talks to a running server, and none is left running after it.
     */
    @Before fun start() { StubServer.start() }
    @After fun stop() { StubServer.stop() }

    @Test
    fun rewardsShowAndAClaimIsBuiltSignedAndSubmitted() = runBlocking {
        val shown = mutableStateOf<SiteApi.Composer?>(null)
        fetchDetailRoutine(null, mutableStateOf(ana), shown)
        // 4_200_000 lamports is 0.0042 SOL at 1e9 lamports per SOL.
        assertEquals(4_200_000L, shown.value!!.lamports)
        assertTrue(shown.value!!.ready)
        // The wallet signs the built transaction in its first signature slot.
        val signTx: suspend (String) -> String = { b64 ->
            val b = Base64.getDecoder().decode(b64)
            kp.sign(b.copyOfRange(65, b.size)).copyInto(b, 1)
            Base64.getEncoder().encodeToString(b)
        }
        // claimRewards takes two signers. `sign` signs messages, and signTx decodes the base64
        // transaction, signs the bytes from index 65 on with the same key, and writes the
        // signature over the bytes starting at index 1 before re-encoding.
        assertTrue(SiteApi.claimRewards(ana, sign, signTx).isSuccess)
        // After a successful claim the rewards read back as zero, so the repeat claim below fails
        // with the server's message instead of paying twice.
        assertEquals(0L, SiteApi.fetchRewards(ana)!!.lamports)
        assertEquals("Nothing to claim yet", SiteApi.claimRewards(ana, sign, signTx).exceptionOrNull()?.message)
    }

    @Test
    fun inviteLinkShowsAndACodeIsAcceptedOnce() = runBlocking {
        val info = mutableStateOf<SiteApi.ReferralInfo?>(null)
        val done = mutableStateOf(false)
        fetchUserRoutine(null, mutableStateOf(ana), info, done)
        // The routine sets `done` only after it finishes, so this checks that it ran to the end
        // before `info` is read.
        assertTrue(done.value)
        assertEquals("https://coinclub.example/?ref=ana2024", info.value!!.link)
        // acceptInvite returns null when the code is accepted and an error message otherwise.
        // Since `me` is new, the first attempt is accepted and the same wallet's second one is
        // refused.
        assertNull(SiteApi.acceptInvite(me, "ana2024", sign))
        assertEquals("This wallet already accepted an invite.", SiteApi.acceptInvite(me, "ana2024", sign))
    }

    @Test
    fun gamePageStaysInItsWebViewAndAScoreIsSaved() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val coin = GameCoin("OCATmint", "OCAT", "Orbit Cat", null)
        val url = GameApi.buildPlayUrl("hodl-defense", coin)
        val client = GameWebViewClient(ctx)
        val view = android.webkit.WebView(ctx)
        // A minimal main-frame GET request with a gesture; the client decides only from its URL.
        fun req(u: String) = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(u)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // false lets the WebView load the game's own play URL. true for an outside link means the
        // client takes that link over and the game view does not load it.
        assertFalse(client.shouldOverrideUrlLoading(view, req(url)))
        assertTrue(client.shouldOverrideUrlLoading(view, req("https://x.com/orbitcat")))
        // The page reports its score through the bridge, handed on to the main thread.
        val score = mutableStateOf<Any?>(null)
        // The bridge takes the score as text. "1234.9" is stored as 1234L, so the fraction is
        // dropped rather than rounded up.
        ScoreBridge(StateUpdater(score, mutableStateOf(true), mutableStateOf("x"))).score("1234.9")
        // The bridge posts its update to the main thread. Until the main looper is idled, `score`
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1234L, score.value)
        val prefs = ctx.getSharedPreferences("games-test", Context.MODE_PRIVATE)
        // getOrThrow fails the test with the submission's own error if the server refused it.
        val saved = GameApi.submitScore(prefs, coin, me, score.value as Long, "hodl-defense", "me", sign).getOrThrow()
        assertEquals(1, saved.rank)
        val board = mutableStateOf<Board?>(null)
        // run() is called directly, so the board is loaded before the next line reads it.
        LoadWalletCoroutine(null, coin, "hodl-defense", mutableStateOf(0), mutableStateOf(me), board, mutableStateOf(false)).run()
        assertEquals(listOf(ScoreRow("me", 1234L, false)), board.value!!.rows)
    }

    @Test
    fun botSettingsSaveAndTheFreePlanWatchesOneAccount() = runBlocking {
        val cfg = mutableStateOf(BotConfig(on = true, handles = listOf("ana_calls")))
        val input = mutableStateOf("@cleo_sol")
        val message = mutableStateOf<String?>(null)
        val free = AccountSnapshot(Plan(false, 0L, 1, false), 0.02, 0, 0.0, 1.0)
        // Limit 1 with ana_calls already listed: the add is refused, the message is set and the
        // list is left unchanged.
        AddAccountAction(1, free, input, cfg, mutableStateOf(false), message).invoke()
        assertEquals("Free plan watches 1 account. Go Pro for up to 10.", message.value)
        assertEquals(listOf("ana_calls"), cfg.value.handles)
        val pro = AccountSnapshot(Plan(true, 0L, 10, false), 0.02, 0, 0.0, 1.0)
        // With limit 10 the same input is accepted, and the leading @ of "@cleo_sol" is dropped,
        // giving cleo_sol.
        AddAccountAction(10, pro, input, cfg, mutableStateOf(false), message).invoke()
        assertEquals(listOf("ana_calls", "cleo_sol"), cfg.value.handles)
        GameApi.saveAutoLaunchConfig(me, cfg.value, sign).getOrThrow()
        // Reads the saved config straight from Orbitly's map, keyed by wallet, to show that both
        // handles reached the server.
        assertEquals(2, Orbitly.configs[me]!!.getJSONArray("handles").length())
    }

    @Test
    fun aDetectedCoinIsSkippedOnce() = runBlocking {
        val item = Item("al1", "ana_calls", "", "", 0, "", "Orbit", "ORB", "", false, false, "pending", null, 0.1, "", null)
        // skipCoroutine throws rather than returning a result, so the repeat is wrapped in
        // runCatching to read the failure's message.
        skipCoroutine(me, item)
        assertEquals("skipped", Orbitly.alerts["al1"])
        assertEquals("Already skipped", runCatching { skipCoroutine(me, item) }.exceptionOrNull()?.message)
    }

    @Test
    fun goProShowsThePriceAndStaysUnpaidWhileTheCheckSaysUnpaid() = runBlocking {
        // fetchProPrice returns null on failure; here it gives the pay-to address and the price in
        // SOL.
        val (to, sol) = AppRepository.fetchProPrice()!!
        assertEquals(Orbitly.PRO_TO, to)
        assertEquals(0.5, sol, 0.0)
        // Doubles are compared with a 1e-9 tolerance.
        assertEquals(12.5, AppRepository.fetchBalance(ana)!!, 1e-9)
        // A signature the server has no payment for is reported as a failure, so the plan stays
        // unpaid.
        assertEquals("Payment not found", GameApi.checkProPayment(ana, "someSig").exceptionOrNull()?.message)
    }
}
