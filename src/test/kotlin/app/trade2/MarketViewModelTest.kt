/*
 * Tests MarketViewModel directly against the stub server: search by name, ticker and address, the
 * watchlist tab, and switching chain and sort. Prefs and Snap are set up with the app context
 * before the view model is built, because the model reads them. The view model lives in a private
 * ViewModelStore, and clearing that store after each test ends the model's work before the server
 * stops. Robolectric holds main-looper tasks and the looper clock until they are run. The helpers
 * therefore advance the clock in 100 ms steps and sleep briefly so network replies can land,
 * polling the UI state until it settles.
 */
package app.trade2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MarketViewModelTest {
    private lateinit var vm: MarketViewModel

    @Before
    fun start() {
        StubServer.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(ctx)
        Snap.init(ctx)
        val http = NetworkModule.client()
        val repo = Repository(NetworkModule.api(http), http)
        // Building through ViewModelProvider ties the model to the store field, so store.clear()
        // in stop() reaches it. Property initializers run when the class is constructed, so the
        // store exists here even though it is declared further down.
        vm = ViewModelProvider(store, viewModelFactory { initializer { MarketViewModel(repo) } })[MarketViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    @After
    fun stop() {
        store.clear()
        StubServer.stop()
    }

    // Runs the main looper (and its clock, for the search debounce) until the search settles.
    private fun search(q: String): List<String>? {
        vm.setQuery(q)
        // At most 200 rounds: 20 s of looper time and about 4 s of real sleep. When nothing
        // settles, the last state is returned so the assertion shows what was there.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            val s = vm.uiState.value
            // Both conditions are needed: a non-null list while searching is still true may be the
            // previous result.
            if (s.search != null && !s.searching) return s.search!!.map { it.symbol }
            Thread.sleep(20)
        }
        return vm.uiState.value.search?.map { it.symbol }
    }

    @Test
    fun searchFindsACoinByName() {
        assertEquals(listOf("MOON"), search("moonbeam"))
    }

    @Test
    fun searchWithNoMatchShowsAnEmptyList() {
        assertEquals(emptyList<String>(), search("zzqqxx"))
    }

    @Test
    fun starredCoinListsOnTheWatchlistTab() {
        // toggleWatch flips membership, so this test expects the mint not to be starred yet when
        // it starts.
        Prefs.toggleWatch("56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK")
        vm.setSort(ExploreTab.Watchlist)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // "watch" is the key under which the watchlist tab's rows are stored in lists.
            if (!vm.uiState.value.lists["watch"].isNullOrEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(listOf("MOON"), vm.uiState.value.lists["watch"]?.map { it.symbol })
    }

    /**
     * This works like search() but with 300 rounds and any condition. It returns quietly on
     * timeout and leaves the failure to the assertion that follows.
     */
    private fun until(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun exploreSwitchesChainAndSort() {
        // The chain is switched only after the state reports evmOn.
        until { vm.uiState.value.evmOn }
        vm.setChain("bsc")
        vm.setSort(ExploreTab.New)
        // The key is read right after the switch. Its part before the last colon must be
        // "chain:tab"; for example, "bsc:New:x" cut at its last ':' gives "bsc:New".
        val key = vm.uiState.value.cacheKey(ExploreTab.New)
        until { !vm.uiState.value.lists[key].isNullOrEmpty() }
        assertEquals("bsc:New", key.substringBeforeLast(':'))
        assertEquals(listOf("BDOG"), vm.uiState.value.lists[key]?.map { it.symbol })
    }

    @Test
    fun searchFindsACoinByTickerAndByAddress() {
        assertEquals(listOf("OCAT"), search("OCAT"))
        // Clearing the query between searches means the second search cannot settle on the first
        // one's OCAT result.
        vm.clearQuery()
        assertEquals(listOf("GRAD"), search("23zPDD8Q7wmn4DBGmvf3qCsx53GAf4eA6cvhM4sVjejG"))
    }

    @Test
    fun unstarredCoinLeavesTheWatchlist() {
        val mint = "56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK"
        // This makes sure the mint is starred first, whatever earlier runs left in Prefs, so the
        // next toggle always removes it.
        if (mint !in Prefs.watch.value) Prefs.toggleWatch(mint)
        Prefs.toggleWatch(mint)
        vm.setSort(ExploreTab.Watchlist)
        // The wait is for a non-null list rather than a non-empty one, because the expected result
        // is empty.
        until { vm.uiState.value.lists["watch"] != null }
        assertEquals(emptyList<String>(), vm.uiState.value.lists["watch"]?.map { it.symbol })
    }
}
