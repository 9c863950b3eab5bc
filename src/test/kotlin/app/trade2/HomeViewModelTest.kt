/*
 * Checks HomeViewModel's trending list against the stub server or an unreachable address. home()
 * initialises Prefs and Snap, builds a repository and gets the view model from a ViewModelProvider
 * over a shared ViewModelStore, which the @After clears. waitFor idles the main looper up to 300
 * times with 20 ms sleeps. It returns quietly on timeout, so each test asserts the state itself
 * afterwards. Every test sets up its server or address inside try/finally.
 */
package app.trade2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.junit.After
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Servers
import `fun`.beldara.app.data.Snap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Each test starts and stops the stub server itself, so the failure test can run with none.
 */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    private fun home(): HomeViewModel {
        Prefs.init(ctx)
        Snap.init(ctx)
        val http = NetworkModule.client()
        val repo = Repository(NetworkModule.api(http), http)
        // The provider is bound to the shared store, so a second call in the same test would
        // return the same instance.
        return ViewModelProvider(store, viewModelFactory { initializer { HomeViewModel(repo) } })[HomeViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    /**
     * Clearing the store ends the view model, which stops its loops.
     */
    @After fun clear() = store.clear()

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun homeListsTrendingFromTheServer() {
        StubServer.start()
        try {
            val vm = home()
            waitFor { !vm.state.value.trending.isNullOrEmpty() }
            assertTrue(vm.state.value.trending!!.isNotEmpty())
            // A successful load leaves the failure flag false.
            assertEquals(false, vm.state.value.trendingFailed)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun failedTrendingLoadIsFlaggedForRetry() {
        // Nothing listens on port 1, so every list call fails.
        System.setProperty(Servers.PROPERTY, "http://127.0.0.1:1")
        try {
            val vm = home()
            waitFor { vm.state.value.trendingFailed }
            assertTrue(vm.state.value.trendingFailed)
            // On failure the list is empty rather than null.
            assertEquals(emptyList<Any>(), vm.state.value.trending)
        } finally {
            System.clearProperty(Servers.PROPERTY)
        }
    }

    @Test
    fun changingTheTrendingWindowReloadsTheList() {
        StubServer.start()
        try {
            Prefs.init(ctx)
            // The window is set before the view model exists, so the first load already uses "1h".
            Prefs.setWin("trending", "1h", null)
            val vm = home()
            waitFor { !vm.state.value.trending.isNullOrEmpty() }
            // By volume: 1h ranks OCAT first, the last 5 minutes rank MOON first.
            assertEquals("OCAT", vm.state.value.trending!![0].symbol)
            // Only the preference changes; the view model must notice and reload without being
            // called.
            Prefs.setWin("trending", "5m", null)
            waitFor { vm.state.value.trending!![0].symbol == "MOON" }
            assertEquals("MOON", vm.state.value.trending!![0].symbol)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun pullToRefreshLoadsTheListsAgain() {
        StubServer.start()
        try {
            val vm = home()
            waitFor { vm.state.value.updatedAt > 0 }
            val first = vm.state.value.updatedAt
            // The sleep lets the clock move on, so a refreshed updatedAt can be later than first.
            Thread.sleep(5)
            // The refresh is called directly, as a pull-to-refresh would.
            vm.refreshAll()
            waitFor { vm.state.value.updatedAt > first }
            assertTrue(vm.state.value.updatedAt > first)
        } finally {
            StubServer.stop()
        }
    }
}
