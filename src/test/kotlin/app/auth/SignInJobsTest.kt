package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.auth.flows.WalletManager
import app.trade.TestWallets
import app.ui.compose.SdkInitCoroutine
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.ScriptedWebViewShadow
import com.gartatra.sdk.android.SignInStandIn
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.LoggerLevel
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.XAccount
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.sol4k.Base58
import org.sol4k.PublicKey
import stubs.server.Orbitly
import stubs.server.StubServer

/** Jobs 29, 31 and 32: Google sign-in (through WalletBridge, and from the wallet tab), the Telegram redirect, X connect and log out (fees route). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedWebViewShadow::class])
class SignInJobsTest {
    /**
     * An empty rule launches nothing: the tests start the activity themselves, and the rule finds
     * whatever Compose content is then showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // The app's start calls its servers.
    @Before fun start() { StubServer.start() }

    // No wallet app stays connected for the tests that follow.
    @After fun stop() { StubServer.stop(); WalletManager.walletState.value = null; Dispatchers.resetMain() }

    /**
     * Polls done and advances the main looper's clock 50 ms each round, with a 15-second
     * wall-clock limit; past that, check throws IllegalStateException("timed out").
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the looper's clock forward, so posts delayed up to 50 ms ahead run in
            // this round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The short sleep gives work on other threads a moment between rounds.
            Thread.sleep(2)
        }
    }

    @Test
    fun googleSignInCancelledThenGivesTheWalletAddress() {
        // A bare Activity, not MainActivity, so the test sets up the SDK itself instead of the
        // app's start doing it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Cleared first so state from earlier tests can't satisfy the address waits below.
        WalletManager.walletState.value = null
        AuthStore.clear()
        // As MainActivity starts it.
        val sdk = DynamicSDK.initialize(
            props = ClientProps(
                environmentId = "YOUR_DYNAMIC_ENVIRONMENT_ID", appLogoUrl = "https://orbitly.example/icon-192.png",
                appName = "Orbitly", appOrigin = "orbitly://", redirectUrl = "https://orbitly.example", logLevel = LoggerLevel.ERROR,
            ),
            applicationContext = activity.applicationContext,
            androidActivity = activity,
        )
        // Nothing from the app's start sets this flag here, so the test sets it.
        WalletBridge.sdkReady.value = true
        // Wraps the SDK's WebView so the test can script the sign-in page's answers.
        val page = SignInStandIn(sdk.webViewController.webView)
        activity.setContentView(sdk.webViewController.webView)
        try {
            // Sign-in is only started once the SDK reports ready.
            idleUntil { sdk.sdk.ready }
            // "Continue with Google", closed on Google's page.
            page.decline(true)
            // With decline(true) the attempt ends cancelled: the error text is set and no address
            // is published.
            WalletBridge.signInWithGoogle()
            // The progress flag clears when the attempt ends, whether it failed or succeeded.
            idleUntil { !WalletBridge.googleInProgress.value }
            assertEquals("Google sign-in was cancelled.", WalletBridge.authError.value)
            assertNull(AuthStore.solanaAddressFlow.value)

            // decline(false) lets the next attempt through.
            page.decline(false)
            // The earlier error is cleared so the assertNull below checks this attempt only.
            WalletBridge.authError.value = null
            WalletBridge.signInWithGoogle()
            // Both conditions are waited on, so the wait can't end before the address is
            // published.
            idleUntil { !WalletBridge.googleInProgress.value && AuthStore.solanaAddressFlow.value != null }
            assertNull(WalletBridge.authError.value)
            val address = AuthStore.solanaAddressFlow.value!!
            assertEquals("HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW", address)
            // Only the EVM address's "0x" prefix is checked.
            assertTrue(AuthStore.evmAddressFlow.value!!.startsWith("0x"))
            // The bridge signs with that wallet.
            val signature = MainScope().async { WalletBridge.signMessage("gm") }
            // signMessage runs on MainScope, and so on the main looper, which idleUntil pumps; a
            // runBlocking on this thread would hold that looper still.
            idleUntil { signature.isCompleted }
            // The Base58-decoded signature must verify under the Solana address's public key over
            // the UTF-8 bytes of "gm".
            assertTrue(PublicKey(address).verify(Base58.decode(signature.getCompleted()), "gm".toByteArray()))
        } finally {
            page.close()
            WalletBridge.sdkReady.value = false
            AuthStore.clear()
            // Reflection nulls DynamicSDK's static sdkInstance, so the next initialize in this JVM
            // makes a new SDK.
            DynamicSDK::class.java.getDeclaredField("sdkInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Starts the app as the launcher or a redirect does; the SDK it started is let go after [block]. */
    private fun app(data: Uri? = null, block: (ActivityScenario<MainActivity>) -> Unit) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The flag is written before launch, so the app already sees it set when it starts.
        context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
        try {
            // ACTION_VIEW with a null data Uri is a plain start; with a Uri it is a deep link. use
            // closes the scenario after block, even when block throws.
            ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, data, context, MainActivity::class.java)).use(block)
        } finally {
            // One SDK a process: the next start in this JVM gets a new one and follows it.
            WalletBridge.sdkReady.value = false
            // Reset so that the next start's SdkInitCoroutine starts its listeners again.
            SdkInitCoroutine.listenersStarted = false
            AuthStore.clear()
            DynamicSDK::class.java.getDeclaredField("sdkInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** The app started, its SDK ready with the stand-in page behind DynamicUI's WebView, on the wallet tab. */
    private fun walletTab(block: (DynamicSDK, SignInStandIn) -> Unit) = app {
        // The SDK that MainActivity initialized during launch.
        val sdk = DynamicSDK.instance
        val page = SignInStandIn(sdk.webViewController.webView)
        try {
            idleUntil { sdk.sdk.ready }
            compose.onNodeWithTag("tab-wallet").performClick()
            block(sdk, page)
        } finally {
            // The page is closed before app's finally lets the SDK go.
            page.close()
        }
    }

    @Test
    fun walletTabContinueWithGoogleShowsTheWallet() = walletTab { _, _ ->
        compose.onNodeWithText("Continue with Google").performClick()
        // The wallet-tab button goes through the same bridge, so the same progress and address
        // flows mark its end.
        idleUntil { !WalletBridge.googleInProgress.value && AuthStore.solanaAddressFlow.value != null }
        compose.waitForIdle()
        // Once signed in, the Google button is no longer shown.
        compose.onNodeWithText("Continue with Google").assertDoesNotExist()
        compose.onNodeWithText("Receive").performClick()
        compose.onNodeWithText("HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW").assertExists()
    }

    @Test
    fun walletTabOtherSignInOptionsShowsTheSdkSheet() = walletTab { sdk, page ->
        compose.onNodeWithText("Other sign-in options").performClick()
        idleUntil { page.sheetOpen() && sdk.webViewController.visibility.isVisible() }
        page.signInOnSheet("ana@example.com")
        // After sign-in the address is published and the SDK hides its WebView again.
        idleUntil { AuthStore.solanaAddressFlow.value != null && !sdk.webViewController.visibility.isVisible() }
        assertEquals("ana@example.com", sdk.auth.authenticatedUser?.email)
    }

    /**
     * Waits up to 15 s for any node whose text contains text; waitUntil throws
     * ComposeTimeoutException if none appears.
     */
    private fun shows(text: String) = compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Job 31: the bot's link opens the Telegram route, which links it with the signed-in wallet; spent, it has expired. */
    @Test
    fun telegramBotLinkIsLinkedOnItsRoute() {
        // The pair's second value is the signed-in Solana address.
        val me = TestWallets.signInSolana().second
        app(Uri.parse("mfapp://telegram?code=tg-live&chat=chat9")) {
            shows("Linked!")
            assertEquals(me, Orbitly.tgLinks["chat9"])
        }
        // app's finally cleared AuthStore, so the wallet is signed in again before the second
        // start.
        TestWallets.signInSolana()
        // The same code and chat over an https link; the first link spent the code, so this one
        // reports it expired.
        app(Uri.parse("https://orbitly.example/telegram?code=tg-live&chat=chat9")) {
            shows("This link expired. Send /wallet to the bot to get a new one.")
        }
    }

    /** Job 48 by taps: a wallet user without X connects X on the fees route, whose X card then logs out. */
    @Test
    fun xConnectsOnTheFeesRouteAndLogsOut() {
        TestWallets.signInSolana()
        // The app runs on the main looper, as on a phone.
        Dispatchers.resetMain()
        // Cleared so that the wait below can only end on this run's result.
        XAccount.result.value = null
        app { scenario ->
            compose.onNodeWithTag("tab-profile").performClick()
            compose.onNodeWithText("Creator fees").performScrollTo().performClick()
            shows("Connect X")
            compose.onNodeWithText("Connect X").performClick()
            // The X card opens the X login in the browser, which sends it back to mfxauth://done.
            var login = ""
            scenario.onActivity {
                // Drains the activities started so far and takes the first one whose data has an
                // http(s) scheme, the browser launch; first throws NoSuchElementException if there
                // is none.
                login = generateSequence { shadowOf(it).nextStartedActivity }.first { i -> i.data?.scheme?.startsWith("http") == true }.data.toString()
            }
            // Redirects are not followed, so the login's Location header can be read instead.
            val noFollow = NetworkModule.client().newBuilder().followRedirects(false).build()
            // The !! fails the test if the login answers without a redirect.
            val back = noFollow.newCall(Request.Builder().url(login).build()).execute().use { it.header("Location")!! }
            // Hands the redirect target to the running activity as a new intent, as the browser's
            // return would.
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(back))) }
            idleUntil { XAccount.result.value != null }
            // The result pairs success with its message.
            assertEquals(true to "X connected: @ana_calls", XAccount.result.value)
            // Back on the fees route, the account's fee rows and its unset payout wallet show.
            shows("Not set yet. Fees for @ana_calls")
            // No shown text may contain "null", which guards against a missing value being
            // formatted into a row.
            assertTrue(compose.onAllNodes(hasText("null", substring = true)).fetchSemanticsNodes().isEmpty())
            // The scrollable list that holds the "Payout wallet" row.
            val list = compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Payout wallet")))
            // performScrollToNode fails if no matching row exists, so this also checks that a
            // claim row is there.
            list.performScrollToNode(hasText("Claim ", substring = true))
            list.performScrollToNode(hasText("Log out"))
            compose.onNodeWithText("Log out").performClick()
        }
        // The account is read again after the logout, and none is left.
        runBlocking { XAccount.refresh() }
        assertNull(XAccount.me.value)
    }

    @Test
    fun xLoginRefusedOnItsPageReportsTheError() {
        // XAccount is set up before the launch, as the test starts the app straight on the error
        // redirect.
        XAccount.init(ApplicationProvider.getApplicationContext())
        XAccount.result.value = null
        app(Uri.parse("mfxauth://done?error=access_denied")) { idleUntil { XAccount.result.value != null } }
        // A refused login gives false paired with the error code from the redirect.
        assertEquals(false to "access_denied", XAccount.result.value)
        assertNull(XAccount.me.value)
    }
}
