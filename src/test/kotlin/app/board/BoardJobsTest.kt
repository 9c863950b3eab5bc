/*
 * Tests profile, follow, achievements, account, creator-fee, leaderboard and calls behaviour by
 * calling view models, Social, XAccount and SiteApi directly against StubServer. Setup builds one
 * Repository over a NetworkModule client and attaches the same client to Social and XAccount, so
 * all of them reach the same server. Asynchronous view-model work is waited on with `until`, which
 * keeps idling Robolectric's main looper. Every view model made through kept() has its scope
 * cancelled in teardown, along with sign-out and a reset foreground flag.
 */
package app.board

import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.callout.CoinCall
import app.callout.fetchReactionCounts
import app.callout.shareOnX
import app.market2.SiteApi
import app.pages.CallsViewModel
import app.state.AppVisibility
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Social
import `fun`.beldara.app.data.XAccount
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.sol4k.Base58
import org.sol4k.Keypair
import stubs.server.StubServer

/** Profile, follow, account, fees, leaderboard and calls jobs against the stub server. */
@RunWith(RobolectricTestRunner::class)
class BoardJobsTest {
    /**
     * Fixed wallet addresses the server already holds profiles, follows, calls and fees for.
     */
    private val ana = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
    private val bob = "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"
    private val cleo = "9RRkPDseDcfLAkuDwuW1SRsr4x6pvG9kyV8WFhtDshxG"
    private val mike = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
    /**
     * Assigned in start(), before each test runs.
     */
    private lateinit var repo: Repository
    // The wallet's signature over the message (stands in for the signed-in wallet).
    private val key = Keypair.generate()
    /**
     * Signs the message's UTF-8 bytes with `key` and returns the signature in Base58; the API
     * calls take it as their signer.
     */
    private val sign: suspend (String) -> String = { Base58.encode(key.sign(it.toByteArray())) }

    @Before fun start() {
        StubServer.start()
        // One client is shared by the repository, Social and XAccount.
        val c = NetworkModule.client()
        repo = Repository(NetworkModule.api(c), c)
        // XAccount is attached to the client before init is given the context.
        Social.attach(c); XAccount.attach(c); XAccount.init(ApplicationProvider.getApplicationContext())
    }

    // View models' loops stop with the test, so none runs on into the next.
    private val vms = mutableListOf<ViewModel>()
    /**
     * Records the view model and returns it unchanged, so it can be chained right after
     * construction.
     */
    private fun <T : ViewModel> T.kept() = also { vms += it }

    /**
     * The foreground flag is reset because the leaderboard test sets it to true.
     */
    @After fun stop() { vms.forEach { it.viewModelScope.cancel() }; XAccount.logout(); AuthStore.clear(); AppVisibility.inForeground.value = false; StubServer.stop() }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each round so posted work runs. The
     * final assert re-checks the condition and fails the test if it never became true.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    private fun signInX() = runBlocking { XAccount.finish(Uri.parse("mfxauth://done?code=ana_calls&state=s")).getOrThrow() }

    @Test
    fun ownProfileShowsNameCreatedCoinsAndCounts() {
        // With no wallet in the SavedStateHandle, the profile expected is the one for the address
        // set here, mike, whose name is devmike.
        AuthStore.solanaAddressFlow.value = mike
        val vm = ProfileViewModel(repo, SavedStateHandle()).kept()
        // Name, created coins and follow counts are filled separately, so the test waits for all
        // three.
        until { vm.state.value.created != null && vm.state.value.follows != null && vm.state.value.name != null }
        assertEquals("devmike", vm.state.value.name)
        assertEquals(listOf("OCAT"), vm.state.value.created!!.map { it.coin.symbol })
        assertEquals(1, vm.state.value.follows!!.following)
    }

    @Test
    fun followThenUnfollowChangesTheCounts() = runBlocking {
        // Counts are compared with this first read, so the test holds for any starting follower
        // count: +1 after following, back to it after unfollowing.
        val before = Social.info(cleo, mike)!!
        val on = Social.setFollow(mike, cleo, true, sign)
        assertEquals(before.followers + 1, on.followers); assertTrue(on.iFollow)
        assertEquals(before.followers, Social.setFollow(mike, cleo, false, sign).followers)
    }

    @Test
    fun followersListShows() {
        // The wallet to show comes in through the SavedStateHandle under "wallet".
        val vm = ProfileViewModel(repo, SavedStateHandle(mapOf("wallet" to ana))).kept()
        runBlocking { vm.loadSocialList("followers") }
        assertEquals("followers", vm.state.value.list!!.first)
        // The list is a pair of the kind asked for and the entries; ana is expected to have 2
        // followers.
        assertEquals(2, vm.state.value.list!!.second!!.size)
    }

    @Test
    fun achievementsListAndAFrameIsSet() = runBlocking {
        val a = SiteApi.fetchAchievements(ana)!!
        assertTrue(a.achievements.isNotEmpty() && "factory" in a.frames)
        assertTrue(SiteApi.setProfileFrame(ana, "factory", sign).isSuccess)
        assertEquals("factory", SiteApi.fetchAchievements(ana)!!.frame)
        // The same frame is refused when set for bob's address.
        assertTrue(SiteApi.setProfileFrame(bob, "factory", sign).isFailure)
    }

    @Test
    fun accountNameAndBioAreEdited() = runBlocking {
        signInX()
        XAccount.updateProfile("Ana C", "early calls only", null)
        // refresh reloads the account from the server, so the check below sees the saved values,
        // not only local ones.
        XAccount.refresh()
        assertEquals("Ana C" to "early calls only", XAccount.me.value!!.name to XAccount.me.value!!.bio)
    }

    @Test
    fun creatorFeesArePaidOutToTheBoundWalletThenNothingIsLeft() {
        signInX(); AuthStore.solanaAddressFlow.value = ana
        val vm = WalletViewModel(repo).kept()
        // Waits until the fees have loaded with a positive total before binding the wallet.
        until { (vm.state.value.fees?.total ?: 0.0) > 0.0 }
        // Sends the bind transaction for ana and waits up to 10,000 ms for confirmation, so the
        // claim pays to ana.
        runBlocking { assertTrue(repo.confirm(repo.sendRaw(XAccount.bindTx(ana)), 10_000)) }
        // The balance before the claim, kept for the comparison after it.
        val bal = runBlocking { repo.solBalance(ana)!! }
        // runWithLoading returns a Job; the test polls until it completes before reading the
        // state.
        vm.runWithLoading("claim", "Fees claimed to your wallet", ClaimAndConfirmJob(vm)).let { until { it.isCompleted } }
        // One claim records exactly one signature.
        assertEquals(1, vm.state.value.sigs.size)
        assertTrue(runBlocking { repo.solBalance(ana)!! } > bal)
        vm.runWithLoading("claim", "Fees claimed to your wallet", ClaimAndConfirmJob(vm)).let { until { it.isCompleted } }
        // With the fees already paid out, the second run leaves msg as the pair (false, "Nothing
        // to claim").
        assertEquals(false to "Nothing to claim", vm.state.value.msg)
    }

    @Test
    fun leaderboardReloadsOnItsTimer() {
        // Set before the view model is made; stop() sets it back to false.
        AppVisibility.inForeground.value = true
        val vm = LeaderboardViewModel(repo).kept()
        until { vm.uiState.value.callers != null }
        // cleo_sol's count is kept to check that the reload changes only the poster's row.
        val n = vm.uiState.value.callers!!.first { it.handle == "cleo_sol" }.calls
        signInX()
        runBlocking { XAccount.postCall(repo.calls().calls.first { it.symbol == "GRAD" }.mint, "again") }
        // Each poll moves the main looper's clock on 30 seconds, so the reload timer fires without
        // a real wait, until ana_calls shows 3 calls.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); vm.uiState.value.callers!!.first { it.handle == "ana_calls" }.calls == 3 }
        assertEquals(n, vm.uiState.value.callers!!.first { it.handle == "cleo_sol" }.calls)
    }

    @Test
    fun aPostedCallShowsInTheFeed() {
        signInX()
        val mint = runBlocking { repo.calls() }.calls.first { it.symbol == "GRAD" }.mint
        val error = mutableStateOf<String?>(null); var posted = false
        // The job is invoked with runBlocking's scope and finishes before `posted` is checked.
        runBlocking { PostCallJob(mutableStateOf(mint), mutableStateOf("second leg"), { posted = true }, {}, mutableStateOf(true), error)(this) }
        assertTrue(posted)
        val vm = CallsViewModel(repo).kept()
        // A new CallsViewModel loads the feed afresh, so the note must come from the server.
        until { vm.state.value.calls?.calls?.any { it.note == "second leg" } == true }
    }

    @Test
    fun aCallWithoutACoinIsRefused() {
        signInX()
        val error = mutableStateOf<String?>(null); val posting = mutableStateOf(true); var posted = false
        // An empty coin address is refused before anything is posted.
        runBlocking { PostCallJob(mutableStateOf(""), mutableStateOf("no coin"), { posted = true }, {}, posting, error)(this) }
        assertEquals("Enter a coin address", error.value)
        // posting starts true and must end false, so a refused post still clears the in-progress
        // flag.
        assertTrue(!posted && !posting.value)
    }

    @Test
    fun aReactionIsCountedAndAShareIsRecorded() {
        signInX()
        // The four counts 40, 6, 0 and 3100 are the ones the reaction calls below change.
        val call = CoinCall("call1", "ana_calls", "", 1.0, 2.0, 100.0, null, "", null, null, "x-ana", null, 40, 6, 0, 3100, 0, false)
        val counts = mutableStateOf(emptyList<Int>()); val liked = mutableStateOf(false)
        // Liking adds one to the first count, 40 → 41, leaves the rest unchanged and marks the
        // call as liked.
        runBlocking { fetchReactionCounts(call, "likes", counts, liked)(this) }
        assertEquals(listOf(41, 6, 0, 3100), counts.value); assertTrue(liked.value)
        runBlocking {
            // shareOnX returns an action; the trailing () runs it inside runBlocking.
            shareOnX(call, ApplicationProvider.getApplicationContext(), "OCAT", this, counts, liked)()
        }
        // The third count goes from 0 to 1, which records the share.
        assertEquals(1, counts.value[2])
        // Robolectric keeps the started intent, so the share link can be checked without opening
        // it.
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertTrue(opened.data.toString().startsWith("https://x.com/intent/post?"))
    }
}
