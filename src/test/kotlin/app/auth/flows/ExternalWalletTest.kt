package app.auth.flows

import androidx.activity.ComponentActivity
import app.wallet.WalletHost
import app.wallet.WalletSdk
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.sol4k.Base58
import org.sol4k.PublicKey

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ExternalWalletTest {
    private lateinit var activity: ComponentActivity

    @Before
    fun start() {
        // Coroutines sent to Main run at once on the test thread instead of waiting on the looper.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WalletHost.sActivity = WeakReference(activity)
        WalletHost.init(activity.applicationContext)
    }

    @After
    fun stop() {
        Dispatchers.resetMain()
        // Cleared so a declined connect doesn't carry over into later tests.
        System.clearProperty("mwa.standin.decline")
    }

    @Test
    fun walletAppConnectsSignsAndIsRestored() {
        val phantom = WalletManager.wallets.first { it.id == "phantom" }
        val address = runBlocking { WalletManager.connectWallet(phantom) }
        AuthStore.onWalletConnected()
        assertEquals(address, WalletSdk.currentSdk.value)
        // The wallet app was opened with a local association intent.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        // single fails unless exactly one started activity uses the solana-wallet scheme.
        val opened = started.single { it.data?.scheme == "solana-wallet" }
        assertEquals("app.phantom", opened.`package`)
        assertTrue(opened.data.toString().startsWith("solana-wallet:/v1/associate/local?association="))

        val signature = runBlocking { ExternalWallet.transact { it.signMessage("hello") } }
        // The signature must verify under the connected address's key over the bytes of "hello".
        assertTrue(PublicKey(address).verify(Base58.decode(signature), "hello".toByteArray()))

        // The next start restores the wallet as the signed-in one.
        WalletManager.walletState.value = null
        AuthStore.clear()
        // A fresh init with the activity must bring the stored connection back.
        WalletHost.init(activity)
        assertEquals("Phantom", ExternalWallet.connection.value?.name)
        assertEquals(address, WalletSdk.currentSdk.value)
    }

    @Test
    fun declinedConnectKeepsNoWallet() {
        WalletManager.walletState.value = null
        System.setProperty("mwa.standin.decline", "true")
        // runCatching keeps the exception so its message can be checked.
        val result = runBlocking { runCatching { WalletManager.connectDefault() } }
        assertTrue(result.exceptionOrNull()?.message.orEmpty().contains("declined"))
        assertNull(WalletManager.walletState.value)
    }
}
