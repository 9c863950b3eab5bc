/*
 * Covers the connect sheet's wallet-app path and the Go Pro payment with a wallet app faked in
 * Robolectric's package manager. installSolflare registers a Solflare package and a resolve entry
 * for a solana-wallet association intent, so the app finds an installed Solana wallet. The first
 * test opens the sheet from MainActivity's coin page and taps Solflare, then waits for AuthStore
 * to hold the session's address. The second connects through WalletManager on a bare
 * ComponentActivity, funds the address in the stub Store, renders only the plans card and taps Go
 * Pro, expecting the stub site to report no payment. After each test the saved session and Solana
 * address are cleared and the server stops.
 */
package app.ui.trade

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.autolaunch.AppRepository
import app.plans.PlanInfo
import app.ui.renderPlans
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/** Jobs 29/30 (the connect sheet "Connect wallet" opens: Google, wallet apps) and 61 (Go Pro stays unpaid). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class WalletPickerTest {
    /**
     * An empty rule, because each test launches its own activity through ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() { StubServer.start(); Prefs.init(context) }

    /**
     * Clears the saved wallet session and the Solana address, so neither carries over into the
     * next test.
     */
    @After fun stop() { WalletManager.saveSession(null); AuthStore.solanaAddressFlow.value = null; StubServer.stop() }

    /** Solflare installed, and taking wallet sessions. */
    private fun installSolflare() {
        val pkg = "com.solflare.mobile"
        val pm = shadowOf(context.packageManager)
        // Registers the package itself, so the package manager reports Solflare as installed.
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        // A view intent for a solana-wallet association URI, browsable and restricted to the
        // Solflare package; the resolve entry below makes lookups of that intent land on
        // Solflare's activity.
        val association = Intent(Intent.ACTION_VIEW, Uri.parse("solana-wallet:/v1/associate/local?association=x&port=1"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(pkg)
        // The activity name is built from the package, so the resolved entry points inside the
        // installed package.
        pm.addResolveInfoForIntent(association, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Wallet" } })
    }

    @Test
    fun connectWalletOpensThePickerAndATapConnectsTheWalletApp() {
        // Set before launch, so the activity starts with ack_v1 already true.
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        installSolflare()
        val coin = Intent(context, MainActivity::class.java).putExtra("coin", "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")
        ActivityScenario.launch<MainActivity>(coin).use {
            compose.onNodeWithText("Connect wallet").performClick()
            // The sheet must show Google sign-in, the other wallets entry and the installed Solana
            // section, which lists Solflare only because installSolflare ran.
            compose.onNodeWithText("Continue with Google").assertExists()
            compose.onNodeWithText("Other wallets").assertExists()
            compose.onNodeWithText("Installed · Solana").assertExists()
            compose.onNodeWithContentDescription("Solflare").performClick()
            // Each check idles the main looper, so the wallet session's main-thread work runs
            // while waitUntil polls for up to 15 s.
            compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); AuthStore.wallet.value != null }
            // The wallet app's session gave the address; the sheet closed.
            assertEquals("solflare", WalletManager.walletState.value?.key)
            // AuthStore's wallet must be the same address WalletManager received from the wallet
            // app's session.
            assertEquals(WalletManager.walletState.value?.address, AuthStore.wallet.value)
            compose.onNodeWithText("Continue with Google").assertDoesNotExist()
        }
    }

    @Test
    fun goProPaysAndTheSiteFindsNoPaymentSoThePlanStaysFree() {
        installSolflare()
        // WalletManager is given this activity through a weak reference before connectWallet is
        // called on it.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { WalletManager.activityRef = WeakReference(it) }
            // The wallet session hops to the main thread, so the looper runs while it connects.
            var connected: String? = null
            // Connecting on the IO dispatcher leaves the test thread free to idle the main looper
            // in the loop below.
            CoroutineScope(Dispatchers.IO).launch { connected = WalletManager.connectWallet(WalletManager.wallets.first()) }
            // Polls every 20 ms, idling the main looper each turn, until connectWallet has
            // returned an address.
            while (connected == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val address = connected!!
            // Tells AuthStore about the connection made directly through WalletManager above.
            AuthStore.onWalletConnected()
            // 2_000_000_000 lamports, that is 2 SOL, credited to the connected address on the stub
            // chain so the Pro transfer can be paid.
            Store.lamports[address] = 2_000_000_000L
            // fetchProPrice returns a pair, and its second value is the price handed to PlanInfo
            // below.
            val price = runBlocking { AppRepository.fetchProPrice() }!!.second
            val error = mutableStateOf<String?>(null)
            // pending and error are created here rather than inside the composable, so the test
            // can read them after the tap.
            val pending = mutableStateOf("")
            scenario.onActivity {
                it.setContent {
                    Column {
                        renderPlans(rememberCoroutineScope(), address, PlanInfo(price, 30, 0.02, PlanInfo.Subscription(false, 0L)),
                            pending, error, mutableStateOf(null), mutableStateOf(null), mutableStateOf(null), mutableStateOf(false))
                    }
                }
            }
            compose.onNodeWithText("Pro ⭐").assertExists()
            compose.onNodeWithText("Go Pro").performClick()
            // The attempt is over once pending is empty again and an error has been set, which can
            // take up to 30 s.
            compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); pending.value.isEmpty() && error.value != null }
            // The transfer went out, but the site's check answers unpaid: the card still offers Go Pro.
            assertEquals("Payment not found", error.value)
            compose.onNodeWithText("Go Pro").assertExists()
        }
    }
}
