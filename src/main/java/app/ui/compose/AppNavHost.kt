/*
 * Builds the navigation graph: invoking an AppNavHost with a NavGraphBuilder registers each route
 * pattern with its argument list and a composable body. Each body is a content object built from
 * the captured callbacks, controller and state. It is wrapped by composableLambdaInstance with a
 * fixed key and passed through routeBody to fit the content parameter of composable. Several
 * content classes serve many routes and are told apart by a trailing int. Route names must match
 * the strings passed to navigate, such as "home" in PlatformHandlerFactory and "wallet" in
 * ActionRunner.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.NavArgumentBuilder
import app.dispatch.OneArgDispatcher

/** Registers every screen route of the app on the navigation graph. */
class AppNavHost(
    val context: Context,
    val navController: NavHostController,
    val onOpenUrl: (String) -> Unit,
    val ackState: MutableState<Boolean>,
    val onOpenCoin: (String) -> Unit,
    val onOpenPair: (String) -> Unit,
    val searchState: MutableState<*>,
    val walletState: MutableState<*>,
    val onOpenUser: (String) -> Unit,
    val onConnectWallet: () -> Unit,
    val onBack: () -> Unit,
    val onShare: () -> Unit
) : (NavGraphBuilder) -> Unit {

    /**
     * Content objects are created once per graph build and hold the values this AppNavHost
     * captured.
     */
    override operator fun invoke(builder: NavGraphBuilder) {
        val ackContent = CoinDetailRoute(context, navController, onOpenUrl, ackState)
        // CoinDetailRoute is chosen by overload: ack passes a Context first, home passes two
        // callbacks first, and profile passes onOpenCoin, the controller and two more callbacks.
        builder.composable("ack", content = routeBody(composableLambdaInstance(966901685, true, ackContent)))
        val homeContent = CoinDetailRoute(onOpenCoin, onOpenPair, navController, searchState)
        builder.composable("home", content = routeBody(composableLambdaInstance(181445036, true, homeContent)))
        // Argument names must match the placeholders in the route pattern, q here.
        val exploreArguments = listOf(navArgument("q", OneArgDispatcher(16) as NavArgumentBuilder.() -> Unit))
        val exploreContent = RouteContent(onOpenCoin, searchState, 1)
        builder.composable("explore?q={q}", exploreArguments, content = routeBody(composableLambdaInstance(-780180179, true, exploreContent)))
        // AnimatedRouteContent has a four-value form, used by wallet with 1 and create with 2, and
        // a three-callback form with no int, used by fees.
        val walletContent = AnimatedRouteContent(onOpenCoin, navController, walletState, 1)
        builder.composable("wallet", content = routeBody(composableLambdaInstance(-1741805394, true, walletContent)))
        val profileContent = CoinDetailRoute(onOpenCoin, navController, onOpenUrl, onOpenUser)
        builder.composable("profile", content = routeBody(composableLambdaInstance(1591536687, true, profileContent)))
        val createContent = AnimatedRouteContent(navController, onConnectWallet, onBack, 2)
        builder.composable("create", content = routeBody(composableLambdaInstance(629911472, true, createContent)))
        val ranksContent = RanksRoute(onBack, onOpenCoin, onOpenUser, 2)
        builder.composable("ranks", content = routeBody(composableLambdaInstance(-331713743, true, ranksContent)))
        // Watchlist and calls share WatchlistRoute with the same captures and differ only in the
        // last int, 1 versus 0.
        val watchlistContent = WatchlistRoute(onBack, onOpenCoin, navController, 1)
        builder.composable("watchlist", content = routeBody(composableLambdaInstance(-1293338958, true, watchlistContent)))
        val callsContent = WatchlistRoute(onBack, onOpenCoin, navController, 0)
        builder.composable("calls", content = routeBody(composableLambdaInstance(2040003123, true, callsContent)))
        val callerArguments = listOf(navArgument("id", OneArgDispatcher(17) as NavArgumentBuilder.() -> Unit))
        // DetailRouteContent serves caller 0, alerts 1, game 2 and support 3; only support
        // captures onOpenUrl in place of onOpenCoin.
        val callerContent = DetailRouteContent(onBack, onOpenCoin, 0)
        builder.composable("caller/{id}", callerArguments, content = routeBody(composableLambdaInstance(1078377908, true, callerContent)))
        val feesContent = AnimatedRouteContent(onBack, onConnectWallet, onOpenCoin)
        builder.composable("fees", content = routeBody(composableLambdaInstance(-102361184, true, feesContent)))
        // RanksRoute covers pairs 0, user 1 and ranks 2; pairs passes onOpenPair where user and
        // ranks pass onOpenUser.
        val pairsContent = RanksRoute(onBack, onOpenCoin, onOpenPair, 0)
        builder.composable("pairs", content = routeBody(composableLambdaInstance(-1063986399, true, pairsContent)))
        val alertsContent = DetailRouteContent(onBack, onOpenCoin, 1)
        builder.composable("alerts", content = routeBody(composableLambdaInstance(-2025611614, true, alertsContent)))
        val userArguments = listOf(navArgument("wallet", OneArgDispatcher(18) as NavArgumentBuilder.() -> Unit))
        val userContent = RanksRoute(onBack, onOpenCoin, onOpenUser, 1)
        builder.composable("user/{wallet}", userArguments, content = routeBody(composableLambdaInstance(1307730467, true, userContent)))
        // Games and game take the same arguments from AppScreens.buildArguments(); game also takes its
        // path argument g.
        val gamesArguments = AppScreens.buildArguments()
        // Games and game use different content classes despite their shared arguments:
        // RouteContent 0 here, DetailRouteContent 2 below.
        val gamesContent = RouteContent(onBack, navController, 0)
        builder.composable("games?coin={coin}&t={t}&n={n}&img={img}", gamesArguments, content = routeBody(composableLambdaInstance(346105252, true, gamesContent)))
        // buildArguments is called again and + makes a new list, so adding g leaves the games list
        // unchanged.
        val gameArguments = AppScreens.buildArguments() + navArgument("g", OneArgDispatcher(19) as NavArgumentBuilder.() -> Unit)
        val gameContent = DetailRouteContent(onBack, onOpenCoin, 2)
        builder.composable("game/{g}?coin={coin}&t={t}&n={n}&img={img}", gameArguments, content = routeBody(composableLambdaInstance(-615519963, true, gameContent)))
        // NavRouteContent takes only onBack and an int, 0 to 5 across autolaunch, telegram,
        // invite, achievements, blocked and legal.
        val autolaunchContent = NavRouteContent(onBack, 0)
        builder.composable("autolaunch", content = routeBody(composableLambdaInstance(-1577145178, true, autolaunchContent)))
        val telegramContent = NavRouteContent(onBack, 1)
        builder.composable("telegram", content = routeBody(composableLambdaInstance(1756196903, true, telegramContent)))
        val inviteContent = NavRouteContent(onBack, 2)
        builder.composable("invite", content = routeBody(composableLambdaInstance(794571688, true, inviteContent)))
        val achievementsContent = NavRouteContent(onBack, 3)
        builder.composable("achievements", content = routeBody(composableLambdaInstance(-167053527, true, achievementsContent)))
        val blockedContent = NavRouteContent(onBack, 4)
        builder.composable("blocked", content = routeBody(composableLambdaInstance(152028223, true, blockedContent)))
        val supportContent = DetailRouteContent(onBack, onOpenUrl, 3)
        builder.composable("support", content = routeBody(composableLambdaInstance(-809596992, true, supportContent)))
        val legalArguments = listOf(navArgument("doc", OneArgDispatcher(20) as NavArgumentBuilder.() -> Unit))
        val legalContent = NavRouteContent(onBack, 5)
        builder.composable("legal/{doc}", legalArguments, content = routeBody(composableLambdaInstance(-1771222207, true, legalContent)))
        // The mint path argument and the quick query argument each get their own OneArgDispatcher
        // index.
        val coinArguments = listOf(navArgument("mint", OneArgDispatcher(21) as NavArgumentBuilder.() -> Unit), navArgument("quick", OneArgDispatcher(22) as NavArgumentBuilder.() -> Unit))
        // Coin is the only route that captures onShare.
        val coinContent = NavGraphContent(onBack, onConnectWallet, onOpenUrl, onShare, onOpenUser)
        builder.composable("coin/{mint}?quick={quick}", coinArguments, content = routeBody(composableLambdaInstance(1562119874, true, coinContent)))
    }
}

/**
 * A route body as NavHost takes it. A ComposableLambda is a Function2 as well as a Function4, and
 * Kotlin's cast to a function type checks the first arity it finds, so it goes through an unchecked
 * generic cast instead.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> routeBody(lambda: ComposableLambda): T = lambda as T
