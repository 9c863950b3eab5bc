/*
 * Builds the activity's Compose content, chosen by kind. Kind 0 draws the screen directly. Any
 * other kind wraps a kind-0 instance in AppTheme.ThemeContent, so theming is applied once,
 * outside. The screen is a full-size Box with the accent background and a UiCallback drawn behind
 * it. It layers the app screens, then the wallet SDK's DynamicUI, then the activity overlay, so
 * each later layer sits above the earlier ones.
 */
package app.di

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.gartatra.sdk.android.UI.DynamicUI
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.image.UiCallback
import `fun`.beldara.app.MainActivity
import app.ui.compose.AppScreens
import app.state.AppFlags
import app.theme.AppTheme
import app.theme.NeonTheme
import app.auth.flows.WalletBridge

class ActivityContentLambda(private val activity: MainActivity, private val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val dark = AppTheme.isDarkTheme
                // Keyed on dark, so the effect runs again each time the theme flips. For example,
                // dark true sets light status-bar icons to false.
                LaunchedEffect(dark) {
                    // Match the system bar icons to the current theme
                    val window = activity.window
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !dark
                }
                // Collected as state so that toggling AppFlags.overlayVisible recomposes the Box
                // and adds or removes the overlay.
                val overlayVisible = AppFlags.overlayVisible.collectAsState()
                Box(
                    modifier = Modifier.fillMaxSize().background(AppTheme.accentColor)
                        .drawBehind(UiCallback(21) as DrawScope.() -> Unit)
                ) {
                    // Text and icons with no colour of their own take the palette's ink.
                    CompositionLocalProvider(LocalContentColor provides NeonTheme.colors.ink) { AppScreens.Content() }
                    // Read on each composition. With no current SDK, the dynamic layer is simply
                    // left out.
                    val sdk = WalletBridge.currentSdk()
                    if (sdk != null) {
                        DynamicUI(Modifier, sdk)
                    }
                    if (overlayVisible.value) {
                        activity.Overlay()
                    }
                }
            }
            else -> AppTheme.ThemeContent { ActivityContentLambda(activity, 0)() }
        }
    }
}
