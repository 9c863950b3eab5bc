/*
 * Checks that the pairs board fills one list per tab, keyed "solana:" plus the tab number, and
 * splits coins by stage: tab 0 leads with the newest coin, tab 1 leaves out the graduated one and
 * tab 2 holds only it.
 */
package app.board

import android.os.Looper
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PairsTest {
    @Before fun start() { StubServer.start() }
    @After fun stop() = StubServer.stop()

    @Test
    fun pairsTabsListNewCurveAndGraduatedCoins() = runBlocking {
        val c = NetworkModule.client()
        val vm = BoardViewModel(Repository(NetworkModule.api(c), c))
        // Lets the view model's start-up work queued on the main looper run once.
        shadowOf(Looper.getMainLooper()).idle()
        val seen = (0..2).map { tab ->
            vm.state.value = vm.state.value.copy(tab = tab)
            vm.loadPrices()
            vm.state.value.lists["solana:$tab"].orEmpty().map { it.symbol }
        }
        assertEquals("NEWB", seen[0].first())
        assertEquals(false, "GRAD" in seen[1])
        assertEquals(listOf("GRAD"), seen[2])
    }
}
