/*
 * Draws HomeScreen in a plain ComponentActivity against the stub server and checks that tapping a
 * trending coin passes its mint to the open callback. A HomeViewModel is first put into the
 * activity's view-model store through a factory. storeOf then hands that same store to the
 * composition, so the screen uses the prepared instance. The test pumps the main looper until the
 * trending list has loaded, scrolls to the coin and taps it.
 */
package app.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.trade2.HomeViewModel
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() {
        StubServer.start()
        Prefs.init(compose.activity)
        Snap.init(compose.activity)
    }

    @After fun stop() = StubServer.stop()

    @Test
    fun homeListsTrendingCoinsAndATapOpensOne() {
        val c = NetworkModule.client()
        // Creating the model through the activity's provider stores it under HomeViewModel's
        // class, where the screen's lookup finds it.
        val vm = ViewModelProvider(compose.activity, viewModelFactory { initializer { HomeViewModel(Repository(NetworkModule.api(c), c)) } })[HomeViewModel::class.java]
        var opened: String? = null
        // Only the first callback (open a coin) is recorded; the other callbacks do nothing and
        // the last argument is null.
        compose.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides storeOf(compose.activity)) { HomeScreen({ opened = it }, {}, {}, {}, {}, {}, {}, {}, {}, {}, null) } }
        // Up to 200 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms so the
        // network reply can arrive.
        for (i in 0 until 200) {
            if (vm.state.value.trending != null) break
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // The trending list sits below the king card and the new coins.
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("Orbit Cat"))
        // The name may appear in more than one place, so the first match is tapped.
        compose.onAllNodesWithText("Orbit Cat")[0].performClick()
        assertEquals("BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL", opened)
    }
}
