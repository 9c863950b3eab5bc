/*
 * Launches the whole app with ActivityScenario and checks the profile tab for a signed-in wallet,
 * whose address is set straight on AuthStore's flow after the launch. The empty compose rule
 * attaches to that launched activity instead of making its own. The first test checks the header's
 * name, follower label, stats and shortened address; the second opens the followers list, then
 * switches to a wallet with no name and checks that its shortened address shows with no "null"
 * text. start() prepares Prefs and the settings flag before each launch, and stop() clears
 * AuthStore.
 */
package app.board

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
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
import `fun`.beldara.app.data.Social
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
    /**
     * Wallets the server knows: one named devmike, one named ana, and one with no name.
     */
    private val mike = "QaLEqBu3TfQJ3h37f6rw55VutqcpTypidDFVYdNsGQc"
    private val ana = "6G4sfkosTULi1xkPJDb43qhe6fTemC48B1THvjZqh7Fn"
    private val nameless = "28bh5queW9jja9Y98uqusu7S5kNQX1JSSjhnNWfLmnWf"

    @Before fun start() {
        StubServer.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(context)
        // The ack_v1 flag is written before MainActivity starts, so the start reads it as already
        // set.
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
    }

    @After fun stop() { AuthStore.clear(); StubServer.stop() }

    @Test
    fun profileTabShowsTheOwnHeader() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Signed in once the app has started (the start restores no wallet here).
            AuthStore.solanaAddressFlow.value = mike
            compose.onNodeWithTag("tab-profile").performClick()
            // Waits for the profile to load, shown by the wallet's name.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("devmike").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(" followers").assertExists()
            compose.onNodeWithText("Coins held").assertExists()
            // The address is shortened to its first four and last four characters around an
            // ellipsis.
            compose.onNodeWithText("QaLE\u2026sGQc").assertExists()
        }
    }

    /** Jobs 45 and 42: the profile tab's followers list shows the users' names; a wallet with no name shows no "null". */
    @Test
    fun profileTabFollowersShowNamesAndNoNullName() {
        ActivityScenario.launch(MainActivity::class.java).use {
            AuthStore.solanaAddressFlow.value = ana
            compose.onNodeWithTag("tab-profile").performClick()
            compose.waitUntil(15_000) { compose.onAllNodesWithText("ana").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(" followers").performClick()
            // bob and devmike are the followers the list should show by name.
            compose.waitUntil(15_000) { compose.onAllNodesWithText("bob").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("devmike").assertExists()
            // Changing the address on the flow reloads the tab for the wallet with no name.
            AuthStore.solanaAddressFlow.value = nameless
            // Waits until Social holds that wallet's profile, so the header has been drawn from
            // it.
            compose.waitUntil(15_000) { nameless in Social.profiles.value }
            compose.onNodeWithText("28bh\u2026mnWf").assertExists()
            // No text may read "null", so a missing name is not printed.
            compose.onAllNodesWithText("null").assertCountEquals(0)
        }
    }
}
