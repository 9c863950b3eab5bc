package app.board

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 42 from the app's start: the profile tab shows the signed-in wallet's header with its name, counts and stats. */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val mike = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"

    @Before fun start() {
        StubServer.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(context)
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
    }

    @After fun stop() { AuthStore.clear(); StubServer.stop() }

    @Test
    fun profileTabShowsTheOwnHeader() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Signed in once the app has started (the start restores no wallet here).
            AuthStore.solanaAddressFlow.value = mike
            compose.onNodeWithTag("tab-profile").performClick()
            compose.waitUntil(15_000) { compose.onAllNodesWithText("devmike").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(" followers").assertExists()
            compose.onNodeWithText("Coins held").assertExists()
            compose.onNodeWithText("QaLE\u2026sGQc").assertExists()
        }
    }
}
