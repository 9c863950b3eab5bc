package app.screens

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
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
import stubs.server.Store
import stubs.server.StubServer

/** The info routes' screens: a legal document, and the achievements with the frame they unlock. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class InfoScreensTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() { StubServer.start() }

    @After fun stop() {
        WalletManager.walletState.value = null
        AuthStore.clear()
        Dispatchers.resetMain()
        StubServer.stop()
    }

    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun aLegalDocumentOpensUnderItsTitle() {
        compose.setContent { BorderModifiers.DocumentScreen(LegalDocument.PRIVACY) {} }
        compose.onNodeWithText("Privacy Policy").assertExists()
        val web = compose.activity.window.decorView.webView()!!
        assertEquals("https://orbitly.example/legal/privacy", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun anUnlockedFrameIsWornFromTheAchievements() {
        val me = TestWallets.signInSolana().second
        // Launching a coin unlocks the first-coin achievement and its frame.
        Store.coins.values.first().creator = me
        compose.setContent { HomeScreen {} }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("frame-minted").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("First coin ✓").assertExists()
        compose.onNodeWithTag("frame-minted").performClick()
        compose.onNodeWithText("Wear Minted").performScrollTo().performClick()
        compose.waitUntil(10_000) { Store.user(me)?.optString("frame") == "minted" }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("frame-wear").fetchSemanticsNodes().isEmpty() }
    }
}
