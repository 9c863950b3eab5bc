@file:JvmName("DynamicUIKt")

package com.gartatra.sdk.android.UI

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.core.Logger

/**
 * The WebView stays composed while hidden; only the box shrinks and fades, so the SDK's one
 * WebView is not re-created when visibility toggles.
 */
@Composable
fun DynamicUI(
    modifier: Modifier = Modifier,
    sdk: DynamicSDK = DynamicSDK.instance
) {
    // Observe visibility changes from WebViewController
    val visibilityState = sdk.webViewController.visibility.visibilityChanges.collectAsState()
    // The State itself, not its value, goes to the callbacks so they read the current visibility
    // when they run.
    val isVisible by visibilityState

    // Log when visibility changes
    LaunchedEffect(isVisible) {
        Logger.debug { describeVisibility(visibilityState) }
    }

    // Main container hosting the WebView; shrunk to 1dp and transparent while hidden
    Box(
        modifier = modifier
            .then(if (isVisible) Modifier.fillMaxSize() else Modifier.size(1.dp))
            .alpha(if (isVisible) 1f else 0f)
    ) {
        // AndroidView to integrate the SDK's WebView with Compose
        AndroidView(
            factory = { context ->
                createWebViewContainer(sdk, context)
            },
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    onCoordinatesChanged(sdk, visibilityState, coordinates)
                }
                .then(
                    // Attach an empty pointer input modifier while hidden
                    if (!isVisible) {
                        // Keyed on Unit, so this handler is not restarted on recomposition.
                        Modifier.pointerInput(Unit) {
                        }
                    } else {
                        Modifier
                    }
                ),
            update = { container ->
                updateWebViewVisibility(visibilityState, container)
            }
        )
    }
}

// MARK: - Logging
fun describeVisibility(isVisible: State<Boolean>): String = "[DynamicUI] isVisible=${isVisible.value}"

fun updateLogMessage(isVisible: State<Boolean>): String {
    return "[DynamicUI] update() called: isVisible=${isVisible.value}"
}

/**
 * Reads visibilityState.value inside update, so this reruns whenever visibility changes.
 */
fun updateWebViewVisibility(isVisible: State<Boolean>, webView: WebView) {
    Logger.debug { updateLogMessage(isVisible) }

    // The WebView only accepts interaction while visible
    webView.isEnabled = isVisible.value
}

/**
 * Skipped while hidden, so the 1dp placeholder size never overwrites the WebView's layout params.
 */
fun onCoordinatesChanged(
    sdk: DynamicSDK,
    isVisible: State<Boolean>,
    coordinates: LayoutCoordinates
) {
    // Update WebView size when Compose container size changes (only if visible)
    if (isVisible.value) {
        // Sizes are in pixels, the same unit LayoutParams uses, e.g. 1080 by 2200.
        val width = coordinates.size.width
        val height = coordinates.size.height

        // WebView will fill the container
        sdk.webViewController.webView.layoutParams = ViewGroup.LayoutParams(
            width,
            height
        )
        sdk.webViewController.webView.requestLayout()
    }
}

// MARK: - Helper Functions

fun creatingContainerLogMessage(): String {
    return "[DynamicUI] Creating WebView container"
}

fun configuredLogMessage(): String {
    return "[DynamicUI] WebView configured with MATCH_PARENT layout"
}

/**
 * Returns the SDK's shared WebView and ignores context. A View can have only one parent, so it is
 * first detached from any earlier container.
 */
fun createWebViewContainer(sdk: DynamicSDK, context: Context): WebView {
    Logger.debug { creatingContainerLogMessage() }

    // Get the SDK's WebView
    val webView = sdk.webViewController.webView

    // Remove from any existing parent first
    (webView.parent as? ViewGroup)?.removeView(webView)

    // Configure for full size
    webView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    Logger.debug { configuredLogMessage() }

    return webView
}
