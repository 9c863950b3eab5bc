package app.autolaunch

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class PlayScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Before fun start() { StubServer.start() }
    @After fun stop() { StubServer.stop() }

    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun theGamePageOpensAndItsScoreIsSavedToTheBoard() {
        val coin = GameCoin("OCATmint", "OCAT", "Orbit Cat", null)
        compose.setContent { PlayScreen({}, coin) {} }
        compose.waitForIdle()
        val web = compose.activity.window.decorView.webView()!!
        assertEquals(GameApi.buildPlayUrl(PLAY_GAME, coin), shadowOf(web).lastLoadedUrl)
        // The page reports its score through the MFApp bridge.
        (shadowOf(web).getJavascriptInterface("MFApp") as ScoreBridge).score("1500")
        compose.waitForIdle()
        compose.onNodeWithText("Score: 1500").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("ana")
        compose.onNodeWithText("Save score").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Saved! You're #1").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1500").fetchSemanticsNodes().isNotEmpty() }
    }
}
