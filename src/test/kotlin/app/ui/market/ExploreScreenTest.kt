/*
 * Draws TrendingScreens.ExploreScreen in a plain ComponentActivity with a MarketViewModel placed
 * in the activity's store, and tests three things. Pasting a contract address opens that coin. A
 * list that fails to load offers Retry, which reloads it once the server address is restored. The
 * window bar changes the trending window and stores it in Prefs. until() checks its condition
 * before each step of looper time, so a condition already met costs nothing.
 */
package app.ui.market

import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.ui.storeOf
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.trade2.MarketViewModel
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Servers
import `fun`.beldara.app.data.Snap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ExploreScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() {
        StubServer.start()
        Prefs.init(compose.activity)
        Snap.init(compose.activity)
    }

    @After fun stop() = StubServer.stop()

    // Runs the main looper, its clock included, until [done].
    private fun until(done: () -> Boolean) {
        // Up to 200 rounds of 100 ms looper time plus 20 ms sleep. On timeout it returns without
        // failing.
        for (i in 0 until 200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun pastingAContractAddressOpensThatCoin() {
        val c = NetworkModule.client()
        // The screen's viewModel() finds this one in the activity's store.
        ViewModelProvider(compose.activity, viewModelFactory { initializer { MarketViewModel(Repository(NetworkModule.api(c), c)) } })[MarketViewModel::class.java]
        var opened: MarketRow? = null
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides storeOf(compose.activity)) { TrendingScreens.ExploreScreen({ opened = it }, false, null) } }
        // No submit is pressed: typing the address alone has to lead to the open callback.
        compose.onNode(hasSetTextAction()).performTextInput("23zPDD8Q7wmn4DBGmvf3qCsx53GAf4eA6cvhM4sVjejG")
        until { opened != null }
        assertEquals("GRAD", opened?.symbol)
    }

    @Test
    fun failedListShowsRetryThatReloadsIt() {
        // The stub server's address is saved so it can be put back before Retry.
        val url = System.getProperty(Servers.PROPERTY)
        val c = NetworkModule.client()
        val api = NetworkModule.api(c)
        // Nothing listens on port 1, so the first load fails. It is set before the model starts, so
        // none of the model's first loads (the list, the EVM flag) can still reach the server.
        System.setProperty(Servers.PROPERTY, "http://127.0.0.1:1")
        ViewModelProvider(compose.activity, viewModelFactory { initializer { MarketViewModel(Repository(api, c)) } })[MarketViewModel::class.java]
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides storeOf(compose.activity)) { TrendingScreens.ExploreScreen({}, false, null) } }
        // Retry appears only after the load against the closed port has failed.
        until { compose.onAllNodesWithText("Retry").fetchSemanticsNodes().isNotEmpty() }
        // The address is restored before the tap, so the reload reaches the stub server.
        System.setProperty(Servers.PROPERTY, url)
        compose.onNodeWithText("Retry").performClick()
        until { compose.onAllNodesWithText("Orbit Cat").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Orbit Cat").assertExists()
    }

    @Test
    fun windowBarSetsTheTrendingWindow() {
        val c = NetworkModule.client()
        ViewModelProvider(compose.activity, viewModelFactory { initializer { MarketViewModel(Repository(NetworkModule.api(c), c)) } })[MarketViewModel::class.java]
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides storeOf(compose.activity)) { TrendingScreens.ExploreScreen({}, false, null) } }
        // The window bar is drawn only once the screen has loaded, so the chip is awaited first.
        until { compose.onAllNodesWithText("24h").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("24h").performClick()
        until { compose.onAllNodesWithText("Trending \u00b7 24h").fetchSemanticsNodes().isNotEmpty() }
        // The picked window is stored in Prefs as well as shown in the header.
        assertEquals("24h", Prefs.winTrending.value)
        compose.onNodeWithText("Trending \u00b7 24h").assertExists()
    }
}
