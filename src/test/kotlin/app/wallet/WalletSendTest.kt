package app.wallet

import androidx.activity.ComponentActivity
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.trade2.TradeViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.trade2.send
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Repository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WalletSendTest {
    private lateinit var vm: TradeViewModel

    @Before fun start() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        StubServer.start()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WalletHost.sActivity = WeakReference(activity)
        WalletHost.init(activity.applicationContext)
        // The wallet app stand-in signs with its own test key.
        runBlocking { WalletManager.connectWallet(WalletManager.wallets.first { it.id == "phantom" }) }
        AuthStore.onWalletConnected()
        val c = NetworkModule.client()
        val repo = Repository(NetworkModule.api(c), c)
        vm = ViewModelProvider(store, viewModelFactory { initializer { TradeViewModel(repo) } })[TradeViewModel::class.java]
    }

    // Clearing the store stops the view model's loops after each test.
    private val store = ViewModelStore()

    @After fun stop() {
        store.clear()
        AuthStore.clear()
        StubServer.stop()
        Dispatchers.resetMain()
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun sendSolIsBuiltSignedByTheWalletAndSent() {
        until { vm.state.value.address != null }
        vm.send("solana", "Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM", 0.25)
        until { vm.state.value.msg != null }
        assertEquals("Sent", vm.state.value.msg)
    }

    @Test
    fun sendToAnInvalidAddressSaysSo() {
        until { vm.state.value.address != null }
        vm.send("solana", "not-an-address", 0.25)
        until { vm.state.value.msg != null }
        assertEquals("That isn't a valid Solana address.", vm.state.value.msg)
    }
}
