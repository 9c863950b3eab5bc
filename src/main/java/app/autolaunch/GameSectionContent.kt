/*
 * Builds the composable content for one lazy-list item of the game section. The class fixes its
 * wallet, preference and state holders at construction, and the content lambda reads them on each
 * composition. In the WebView branch, AndroidView calls the remembered ExploreContent builder to
 * create the view; the other branch only draws a label.
 */
package app.autolaunch

import android.content.SharedPreferences
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.NeonTheme
import app.ui.market.ExploreContent

// The game section's list item: a box sized from the screen height (clamped to 420..820dp)
// that hosts the game WebView, or a plain "Game" label when the WebView is not used.
// ExploreContent's game builder takes the slug, the coin, the wallet for the proof (modeState) and the WebView holder (errorState).
class GameSectionContent(private val useWebView: Boolean, private val walletAddress: String, private val walletInfo: GameCoin?, private val preferences: SharedPreferences, private val modeState: MutableState<String>, private val walletState: MutableState<*>, private val statusState: MutableState<*>, private val savingState: MutableState<*>, private val errorState: MutableState<WebView?>) {
    /**
     * The lambda reads LocalConfiguration, so a configuration change recomposes it and recomputes
     * the height: 900dp gives 768dp, 500dp gives 368dp which is raised to 420dp, and 1000dp gives
     * 868dp which is capped at 820dp.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
            val config = LocalConfiguration.current
            val screenHeightDp = config.screenHeightDp
            val openBoxHeight = (screenHeightDp - 132).dp.coerceIn(420.dp, 820.dp)
            Box(modifier = Modifier.padding(horizontal = 8.dp).fillMaxWidth(1.0F).height(openBoxHeight).background(color = Color.Black, shape = RectangleShape), contentAlignment = Alignment.TopStart) {
                // useWebView is fixed per instance, so a given item never switches branches.
                if (useWebView) {
                    // Only these four values key the remember, so a change to walletState,
                    // statusState, savingState or errorState alone reuses the existing builder.
                    val factory = remember(walletAddress, walletInfo, preferences, modeState) { ExploreContent(walletAddress, walletInfo, preferences, walletState, statusState, savingState, modeState, errorState) }
                    // AndroidView calls the factory when it creates the view, and the builder's
                    // result must be a WebView or the cast throws.
                    AndroidView(factory = { ctx -> factory(ctx) as WebView }, modifier = Modifier.fillMaxSize())
                } else {
                    // The label is centered and drawn in the theme's muted text color.
                    Text("Game", modifier = Modifier.align(Alignment.Center), style = TextStyle(fontSize = 14.sp, color = NeonTheme.colors.textMuted))
                }
            }
    }
}
