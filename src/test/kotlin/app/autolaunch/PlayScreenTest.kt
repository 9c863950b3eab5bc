package app.autolaunch

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import `fun`.beldara.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** Job 57 from MainActivity: a game opens from the home row's Games (free) and from a coin page's Play tab (for the coin). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class PlayScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun start() {
        StubServer.start()
        ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
    }
    @After fun stop() { StubServer.stop() }

    // The game's WebView, the one with the MFApp bridge (the wallet SDK has a WebView of its own).
    private fun View.webView(): WebView? = (this as? WebView)?.takeIf { shadowOf(it).getJavascriptInterface("MFApp") != null }
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    private fun shows(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aGameOpensByTapsAndItsScoreIsSavedToTheBoard() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun web(): WebView { var w: WebView? = null; scenario.onActivity { w = it.window.decorView.webView() }; return w!! }
            compose.onNodeWithTag("games").performScrollTo().performClick()
            shows("Free mini-games with music. No wallet needed.")
            compose.onNodeWithText("Play").performClick()
            shows("Free to play \u00b7 no prizes")
            assertEquals(GameApi.buildPlayUrl(PLAY_GAME, null), shadowOf(web()).lastLoadedUrl)
            // The page reports its score through the MFApp bridge.
            (shadowOf(web()).getJavascriptInterface("MFApp") as ScoreBridge).score("1500")
            shows("Score: 1500")
            compose.onNode(hasSetTextAction()).performTextInput("ana")
            compose.onNodeWithText("Save score").performClick()
            shows("Saved! You're #1")
            // The stand-in's board, read again after the save, lists it.
            shows("1500")
            compose.onNodeWithText("ana").assertExists()
            // Back home, a Solana coin's Play tab opens the same game played for the coin.
            repeat(2) { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            shows("Moonbeam")
            compose.onAllNodesWithText("Moonbeam")[0].performClick()
            compose.onNodeWithText("\uD83C\uDFAE Play").performScrollTo().performClick()
            shows("Playing for \$MOON")
            compose.onNodeWithText("Play").performScrollTo().performClick()
            shows("\$MOON · Moonbeam")
            assertTrue(shadowOf(web()).lastLoadedUrl.contains("?coin=56X6pkLL7SkTMTvCrPViva7DLXBXpahfJGZjEZHFz3QK&t=MOON&n=Moonbeam"))
        }
    }
}
