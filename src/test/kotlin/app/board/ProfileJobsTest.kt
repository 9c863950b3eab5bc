/*
 * Runs one flow on another wallet's profile screen: connect a wallet, follow the shown wallet, see
 * the count and button change, then open the followers list and find the connected wallet in it.
 * start() gives WalletHost a weak reference to the rule's activity and its app context before any
 * connect, and attaches Social to the test's client. The connect runs as a coroutine on MainScope,
 * so until() has to idle the main looper for it to finish. AuthStore is cleared after the test so
 * the connected wallet does not stay signed in.
 */
package app.board

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.wallet.WalletHost
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Social
import java.lang.ref.WeakReference
import kotlinx.coroutines.cancel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Jobs 43 to 45 on the user route's screen: another wallet's profile, follow signed by the wallet, its followers list. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private val cleo = "9RRkPDseDcfLAkuDwuW1SRsr4x6pvG9kyV8WFhtDshxG"
    private lateinit var repo: Repository

    @Before fun start() {
        StubServer.start()
        val c = NetworkModule.client()
        repo = Repository(NetworkModule.api(c), c)
        Social.attach(c)
        WalletHost.sActivity = WeakReference(compose.activity)
        WalletHost.init(compose.activity.applicationContext)
    }

    @After fun stop() { AuthStore.clear(); StubServer.stop() }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(what())
    }

    @Test
    fun followAnotherWalletThenItsFollowersListShowsMe() {
        // Picks the wallet entry by its id and connects it on MainScope, whose work runs on the
        // main looper.
        val connect = MainScope().async { WalletManager.connectWallet(WalletManager.wallets.first { it.id == "phantom" }) }
        until { connect.isCompleted }
        // getCompleted is the experimental call the class opts in to; its result is looked for
        // later in the followers list.
        val me = connect.getCompleted()
        // Tells AuthStore the wallet is connected before the view model is built.
        AuthStore.onWalletConnected()
        val vm = ProfileViewModel(repo, SavedStateHandle(mapOf("wallet" to cleo)))
        compose.setContent { PortfolioScreen({}, {}, vm, {}) }
        until { vm.state.value.follows != null }
        val before = vm.state.value.follows!!.followers
        compose.onNodeWithText("Follow").performClick()
        // Waits for the follow to be both recorded and finished, so the count read next is final.
        until { vm.state.value.iFollow && !vm.state.value.busy }
        assertEquals(before + 1, vm.state.value.follows!!.followers)
        compose.onNodeWithText("Following").assertExists()
        // Matches the node whose text entry is exactly " followers", with the count apart from it.
        compose.onNodeWithText(" followers").performClick()
        until { vm.state.value.list != null }
        // The list is a pair whose second value holds the entries; the connected wallet must be
        // among them.
        assertTrue(me in vm.state.value.list!!.second!!)
        compose.onNodeWithText("Followers").assertExists()
        // This view model is not tracked in a list, so its scope is cancelled here.
        vm.viewModelScope.cancel()
    }
}
