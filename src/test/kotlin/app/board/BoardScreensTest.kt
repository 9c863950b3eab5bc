/*
 * Checks two list screens against StubServer: the ranks screen's Callers and Coins tabs, and the
 * calls feed's Top best sort. Each test starts the server, builds a client and Repository, creates
 * the view model with kept() so stop() can cancel its scope, and sets the screen. It then idles
 * the main looper every 20 ms for up to 15 seconds until the needed data is in state. Opening a
 * coin or a caller is checked through the value the screen's callback captures.
 */
package app.board

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.pages.CallsViewModel
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class BoardScreensTest {
    @get:Rule val compose = createComposeRule()

    // View models' loops stop with the test, so none runs on into the next.
    private val vms = mutableListOf<ViewModel>()
    /**
     * Returns the view model itself after adding it, so it chains onto the constructor call.
     */
    private fun <T : ViewModel> T.kept() = also { vms += it }

    @After fun stop() { vms.forEach { it.viewModelScope.cancel() }; StubServer.stop() }

    @Test
    fun ranksRouteListsCoinsAndCallersAndOpensACoin() {
        StubServer.start()
        val c = NetworkModule.client()
        val vm = LeaderboardViewModel(Repository(NetworkModule.api(c), c)).kept()
        var opened: String? = null
        compose.setContent { LeaderboardScreen({}, { opened = it }, {}, vm) }
        val end = System.currentTimeMillis() + 15_000
        // Both tabs read from state, so the loop waits for callers and coins alike before tapping
        // either.
        while ((vm.uiState.value.callers == null || vm.uiState.value.coins == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        compose.onNodeWithText("Callers").performClick()
        compose.onNodeWithText("@ana_calls").assertExists()
        compose.onNodeWithText("Coins").performClick()
        // The dollar is escaped so the text is the literal "$OCAT" and not a string template.
        compose.onNodeWithText("\$OCAT").performClick()
        // The expected mint is taken from the loaded list rather than written out.
        assertEquals(vm.uiState.value.coins!!.first { it.coin.symbol == "OCAT" }.coin.mint, opened)
    }

    @Test
    fun callsRouteListsCallsAndOpensACaller() {
        StubServer.start()
        val c = NetworkModule.client()
        val vm = CallsViewModel(Repository(NetworkModule.api(c), c)).kept()
        var caller: String? = null
        compose.setContent { CallsScreen({}, {}, { caller = it }, vm) }
        val end = System.currentTimeMillis() + 15_000
        while (vm.state.value.calls == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        compose.onNodeWithText("curve filling fast").assertExists()
        compose.onNodeWithText("Top best").performClick()
        compose.onNodeWithText("@cleo_sol").performClick()
        // The caller callback gets the caller's user id, not the handle.
        assertEquals("x-cleo", caller)
    }
}
