/*
 * Renders single screens reached from the info routes against the stub server and checks what they
 * send and show. Tests that need a wallet sign in through TestWallets first; stop clears the
 * wallet and auth state, resets Main and stops the server, so no sign-in leaks into the next test.
 * Server-side effects are checked by polling the stub stores (Store, Orbitly) with waitUntil,
 * since the screens save in the background. The legal document test finds the WebView by walking
 * the activity's view tree.
 */
package app.screens

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.autolaunch.GameScreen
import app.docs.BorderModifiers
import app.legal.LegalDocument
import app.trade.TestWallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Orbitly
import stubs.server.Store
import stubs.server.StubServer

/** The info routes' screens: a legal document, the achievements and their frames, an invite code, the Auto Launch bot's settings. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class InfoScreensTest {
    /**
     * An Android compose rule gives access to the activity's window, which the WebView search
     * needs.
     */
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() { StubServer.start() }

    @After fun stop() {
        WalletManager.walletState.value = null
        AuthStore.clear()
        Dispatchers.resetMain()
        StubServer.stop()
    }

    /**
     * Depth-first search: returns this view if it is a WebView, otherwise the first match among
     * its children in order, or null when none is found.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun aLegalDocumentOpensUnderItsTitle() {
        compose.setContent { BorderModifiers.DocumentScreen(LegalDocument.PRIVACY) {} }
        compose.onNodeWithText("Privacy Policy").assertExists()
        // The document page holds a WebView, which is found from the window's decor view.
        val web = compose.activity.window.decorView.webView()!!
        // The shadow records the last URL the WebView loaded, so this checks which page was
        // opened.
        assertEquals("https://orbitly.example/legal/privacy", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun anUnlockedFrameIsWornFromTheAchievements() {
        // signInSolana returns a pair whose second value is the signed-in address.
        val me = TestWallets.signInSolana().second
        // Launching a coin unlocks the first-coin achievement and its frame.
        Store.coins.values.first().creator = me
        compose.setContent { HomeScreen {} }
        // The frame tile appears only once the achievements have loaded from the stub server.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("frame-minted").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("First coin ✓").assertExists()
        compose.onNodeWithTag("frame-minted").performClick()
        compose.onNodeWithText("Wear Minted").performScrollTo().performClick()
        // Wearing the frame is confirmed on the server side by the user's "frame" field becoming
        // "minted".
        compose.waitUntil(10_000) { Store.user(me)?.optString("frame") == "minted" }
        // Once the frame is worn, its wear control goes away.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("frame-wear").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theBotWatchesAnAddedAccountOnceSaved() {
        val me = TestWallets.signInSolana().second
        // No memes waiting: coil would load their pictures on this test's stand-in Main dispatcher, off the main thread.
        Orbitly.alerts.clear()
        compose.setContent { GameScreen {} }
        // A full post link is pasted into the handle field rather than a bare handle.
        compose.onNode(hasSetTextAction() and hasText("@handle")).performTextInput("https://x.com/Ana_Calls/status/1")
        compose.onNodeWithText("＋ Add").performClick()
        // The added chip shows only the handle taken from the link, lowercased, with a remove
        // mark.
        compose.onNodeWithText("@ana_calls  ✕").assertExists()
        compose.onNodeWithTag("autolaunch-save").performScrollTo().performClick()
        compose.waitUntil(10_000) { Orbitly.configs[me] != null }
        // The saved config holds exactly one handle, lowercased as in the chip.
        assertEquals("[\"ana_calls\"]", Orbitly.configs[me]!!.getJSONArray("handles").toString())
        compose.waitUntil(10_000) { compose.onAllNodesWithText("✓ Saved").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aFriendsCodeIsRedeemedFromTheInviteScreen() {
        TestWallets.signInSolana()
        compose.setContent { GuideChatScreen {} }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Have an invite code?").fetchSemanticsNodes().isNotEmpty() }
        // The code is typed without a link around it, unlike the invite lambda in the wallet
        // tests.
        compose.onNodeWithTag("invite-code-input").performTextInput("ana2024")
        compose.onNodeWithTag("invite-accept-btn").performScrollTo().performClick()
        // Success shows as the "Invite accepted" text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Invite accepted").fetchSemanticsNodes().isNotEmpty() }
        // Loaded again, the wallet counts as invited and the field is gone.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Have an invite code?").fetchSemanticsNodes().isEmpty() }
    }
}
