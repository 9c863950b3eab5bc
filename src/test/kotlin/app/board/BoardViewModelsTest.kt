/*
 * Tests the board's view models on their own, with no screen, against StubServer. start() builds a
 * fresh Repository and attaches Social to the same client before any view model exists; view
 * models made with kept() have their scopes cancelled after each test. Loaders running inside a
 * view model are awaited with until(), which idles the main looper and then asserts the condition,
 * so a timeout fails right there. The leaderboard's load is instead a suspend call awaited
 * directly in runBlocking, so its state is read straight after it.
 */
package app.board

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.pages.CallsViewModel
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Social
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
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class BoardViewModelsTest {
    private lateinit var repo: Repository

    @Before fun start() {
        StubServer.start()
        val c = NetworkModule.client()
        repo = Repository(NetworkModule.api(c), c)
        Social.attach(c)
    }

    // View models' loops stop with the test, so none runs on into the next.
    private val vms = mutableListOf<ViewModel>()
    private fun <T : ViewModel> T.kept() = also { vms += it }

    @After fun stop() { vms.forEach { it.viewModelScope.cancel() }; StubServer.stop() }

    // Runs the main looper until the view model's loaders have answered.
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Checks once more after the loop, so a wait that ran out fails here and not at a later
        // assertion.
        assertTrue(what())
    }

    @Test
    fun leaderboardRanksCreatorsCoinsAndCallers() = runBlocking {
        val vm = LeaderboardViewModel(repo).kept()
        vm.loadLeaderboard()
        val s = vm.uiState.value
        assertTrue(s.creators!!.isNotEmpty() && s.coins!!.isNotEmpty())
        // The server holds exactly these two callers; the set ignores their order.
        assertEquals(setOf("ana_calls", "cleo_sol"), s.callers!!.map { it.handle }.toSet())
    }

    @Test
    fun callsFeedLoadsTheCalls() {
        val vm = CallsViewModel(repo).kept()
        until { vm.state.value.calls?.calls?.isNotEmpty() == true }
        // The server's feed holds three calls.
        assertEquals(3, vm.state.value.calls!!.calls.size)
    }

    @Test
    fun anotherWalletsProfileLoadsItsFollowCounts() {
        val vm = ProfileViewModel(repo, SavedStateHandle(mapOf("wallet" to "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"))).kept()
        until { vm.state.value.follows != null && vm.state.value.created != null }
        // The follow counts the server holds for this wallet.
        assertEquals(2, vm.state.value.follows!!.followers)
        assertEquals(1, vm.state.value.follows!!.following)
    }

    @Test
    fun claimWithoutASessionSaysSignInFirst() {
        val vm = WalletViewModel(repo).kept()
        // No wallet is signed in, so the claim ends with a message: msg is a pair whose first
        // value false marks the failure and whose second is the text.
        vm.runWithLoading("claim", "Fees claimed to your wallet", ClaimAndConfirmJob(vm))
        until { vm.state.value.msg != null }
        assertEquals(false to "Sign in first", vm.state.value.msg)
    }
}
