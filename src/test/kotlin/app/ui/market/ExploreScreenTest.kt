package app.ui.market

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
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
class ExploreScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() {
        StubServer.start()
        Prefs.init(compose.activity)
        Snap.init(compose.activity)
    }

    @After fun stop() = StubServer.stop()

    @Test
    fun pastingAContractAddressOpensThatCoin() {
        val c = NetworkModule.client()
        // The screen's viewModel() finds this one in the activity's store.
        ViewModelProvider(compose.activity, viewModelFactory { initializer { MarketViewModel(Repository(NetworkModule.api(c), c)) } })[MarketViewModel::class.java]
        var opened: MarketRow? = null
        compose.setContent { TrendingScreens.ExploreScreen({ opened = it }, false, null) }
        compose.onNode(hasSetTextAction()).performTextInput("23zPDD8Q7wmn4DBGmvf3qCsx53GAf4eA6cvhM4sVjejG")
        for (i in 0 until 200) {
            if (opened != null) break
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals("GRAD", opened?.symbol)
    }
}
