/*
 * Builds the root Compose screen, a NavHost with a bottom bar shown only on tab routes and
 * overlays driven by shared flag flows. Whether the stored acknowledgement flag is set decides the
 * start route and whether the bottom bar can appear. Navigation callbacks wrap one NavController,
 * are created with a kind number, and are passed into the graph builder. Effects keyed on pending
 * coin flows and the acknowledgement state handle coins delivered from outside the graph. Helpers
 * parse coin deep-link bundles and declare the matching navigation arguments.
 */
package app.ui.compose

import android.os.Bundle
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import `fun`.beldara.app.MainActivity
import `fun`.beldara.app.data.Prefs
import app.actions.StaticAction
import app.autolaunch.GameApi
import app.autolaunch.GameCoin
import app.board.MarkInboxReadLambda
import app.dispatch.OneArgDispatcher
import app.overlay.OverlayScreen
import app.state.AppFlags
import app.ui.trade.walletPicker
import app.wallet.showModalSheet
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

object AppScreens {
    val bottomTabRoutes = setOf("home", "explore", "wallet", "profile")

    /**
     * True only when both the start and end routes, with any query removed, are tab routes. For
     * example, "home?x=1" to "wallet" is true and "home" to "coin/abc" is false. A null route
     * yields null, which is not in the set.
     */
    fun isTabTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Boolean =
        scope.initialState.destination.route?.substringBefore("?") in bottomTabRoutes &&
            scope.targetState.destination.route?.substringBefore("?") in bottomTabRoutes

    @Composable
    fun Content() {
        val context = LocalContext.current
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        // First segment of the current route, without arguments or query
        val currentTab = backStackEntry?.destination?.route
            ?.substringBefore("/")
            ?.substringBefore("?")
        val refreshSignal = AppFlags.refreshSignal.collectAsState()
        // Read from the "settings" preferences once, because remember keeps the value. Later
        // changes go through this state, which is passed into the graph builder and is a key of
        // the coin effects below.
        val ackDone = remember {
            mutableStateOf(
                context.getSharedPreferences("settings", 0)
                    .getBoolean("ack_v1", false),
            )
        }
        val showAlerts = remember { mutableStateOf(false) }
        val showMobile = remember { mutableStateOf(false) }
        val showError = remember { mutableStateOf<String?>(null) }
        // Relaunched whenever refreshSignal's value changes; LaunchedEffect cancels the previous
        // run first.
        LaunchedEffect(refreshSignal.value, SdkInitCoroutine(refreshSignal, null) as suspend CoroutineScope.() -> Unit)
        // Keyed on Unit, so this effect and the next each run once when Content enters
        // composition.
        LaunchedEffect(Unit, SdkWarmupCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
        LaunchedEffect(Unit, MarkInboxReadLambda(2, null) as suspend CoroutineScope.() -> Unit)
        val overlayVisible by AppFlags.overlayVisible.collectAsState()
        // The kind numbers select branches of NavRouteHandler.invoke: 1 opens "coin/<encoded>", 2
        // opens the same route with quick=1, 3 opens a legal page and 0 opens a user page after a
        // length check.
        val openCoin = NavRouteHandler(navController, 1)
        val openCoinQuick = NavRouteHandler(navController, 2)
        val openLegal = NavRouteHandler(navController, 3)
        val openUser = NavRouteHandler(navController, 0)
        val navAction = NavigateAction(navController, 0)
        val staticAction = StaticAction(2)
        val openMobile = StateNavAction(showMobile, 0, navController)
        val pendingCoin = GameApi.pendingCoin.collectAsState()
        // Relaunched when either the pending coin or the acknowledgement state changes, so a coin
        // that arrives early is seen again once ackDone changes.
        LaunchedEffect(
            pendingCoin.value,
            ackDone.value,
            NavigateIfValidCoroutine(navController, pendingCoin, ackDone, null) as suspend CoroutineScope.() -> Unit,
        )
        // Coin that MainActivity holds, handled through openCoin and re-evaluated on the same two
        // keys.
        val deepLink = MainActivity.pendingCoin.collectAsState()
        LaunchedEffect(
            deepLink.value,
            ackDone.value,
            MainRouteCoroutine(openCoin, deepLink, ackDone, null) as suspend CoroutineScope.() -> Unit,
        )
        if (overlayVisible) {
            OverlayScreen(StaticAction(3))
        }
        val pickerVisible by AppFlags.walletPickerVisible.collectAsState()
        // The dismiss lambda clears the shared flag, which recomposes this with pickerVisible
        // false and removes the picker.
        if (pickerVisible) walletPicker { AppFlags.walletPickerVisible.value = false }
        Box(Modifier.fillMaxSize()) {
            // Users who have not acknowledged start on "ack"; the same flag also gates the bottom
            // bar below.
            val startDestination = if (ackDone.value) "home" else "ack"
            // The graph builder receives every handler and mutable state, so destinations navigate
            // and toggle sheets through this same controller.
            NavHost(
                navController = navController,
                startDestination = startDestination,
                modifier = Modifier.fillMaxSize().systemBarsPadding(),
                enterTransition = OneArgDispatcher(11) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                exitTransition = OneArgDispatcher(12) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                popEnterTransition = OneArgDispatcher(25) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                popExitTransition = OneArgDispatcher(28) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                builder = AppNavHost(
                    context,
                    navController,
                    openLegal,
                    ackDone,
                    openCoin,
                    openCoinQuick,
                    showError,
                    showMobile,
                    openUser,
                    staticAction,
                    navAction,
                    openMobile,
                ),
            )
            // For example, "coin/abc?quick=1" gives currentTab "coin", which hides the bar, while
            // "profile" shows it once ackDone is true.
            val showBottomBar = ackDone.value && currentTab in bottomTabRoutes
            AnimatedVisibility(
                visible = showBottomBar,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically(initialOffsetY = OneArgDispatcher(29) as (Int) -> Int) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = OneArgDispatcher(29) as (Int) -> Int) + fadeOut(),
            ) {
                BottomNavBar(currentTab, navController)
            }
        }
        if (showAlerts.value) {
            // ToggleAction bound to showAlerts serves as the dismiss callback, so dismissing the
            // sheet goes back through this state.
            alertsSection(openCoin, ToggleAction(showAlerts, 0))
        }
    }

    @Composable
    fun alertsSection(onOpen: (String) -> Unit, onDismiss: () -> Unit) {
        val alerts = Prefs.alerts.collectAsState()
        showModalSheet(
            onDismiss,
            CoinInfo(alerts, onDismiss, onOpen, 0),
        )
    }

    @JvmStatic
    fun navigateTo(navController: NavHostController, route: String) {
        // Every call through here uses the same NavOptionsBuilder block.
        navController.navigate(route, OneArgDispatcher(23) as NavOptionsBuilder.() -> Unit)
    }

    /**
     * A missing bundle or key turns into "", which fails the pattern, so the result is null.
     */
    fun parseCoinDeepLink(bundle: Bundle?): GameCoin? {
        val coin = bundle?.getString("coin") ?: ""
        // Accepts 32 to 44 characters drawn from digits 1-9 and letters other than I, O and l.
        // Zero is excluded.
        val pUtil = Pattern.compile("^[1-9A-HJ-NP-Za-km-z]{32,44}$")
        if (!pUtil.matcher(coin).matches()) return null
        val ticker = bundle?.getString("t") ?: ""
        // A blank ticker becomes "COIN", and longer tickers are cut to 12 characters. The name may
        // be empty and is cut to 32.
        val t = (if (ticker.isBlank()) "COIN" else ticker).take(12)
        val n = (bundle?.getString("n") ?: "").take(32)
        val img = bundle?.getString("img") ?: ""
        val logoUrl = if (img.startsWith("https://") || img.startsWith("/")) img else null
        return GameCoin(coin, t, n, logoUrl)
    }

    fun buildArguments(): List<NamedNavArgument> {
        // The order and names must match the bundle keys read in parseCoinDeepLink.
        val keys = listOf("coin", "t", "n", "img")
        return keys.map { key ->
            navArgument(key, OneArgDispatcher(27) as NavArgumentBuilder.() -> Unit)
        }
    }
}
