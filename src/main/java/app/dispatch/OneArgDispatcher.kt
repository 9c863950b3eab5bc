/*
 * Packs one-argument callbacks into one function object: the kind fixed at construction picks a
 * branch of invoke, and p1 is cast to the type that branch expects, so a mismatched argument
 * throws ClassCastException. Branches cover character tests, audio sample values over time,
 * navigation transitions, navigation argument and option setup, and integer offsets. Some branches
 * build further OneArgDispatcher instances, so kinds 11, 12, 25 and 28 rely on the offsets of
 * kinds 14, 13, 24 and 15, and kind 23 relies on kind 26.
 */
package app.dispatch

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import androidx.compose.ui.unit.IntOffset
import app.feedback.ToneSynth
import app.ui.compose.AppScreens
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Several one-argument actions in one class; [kind] selects the one that runs.
 */
class OneArgDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // A library lambda merged here; nothing in the app uses kind 0.
        0 -> Unit
        // Accepts any argument, including null, and reports only whether it is null.
        1 -> p1 == null
        2 -> (p1 as Char) == '-'
        3 -> (p1 as Char) == '-'
        4 -> {
            val ch = p1 as Char
            ch == 'T' || ch == 't'
        }
        5 -> (p1 as Char) == ':'
        6 -> (p1 as Char) == ':'
        // Digit test: ':' directly follows '9' in ASCII, so the half-open range covers '0' through
        // '9'; '5' passes and ':' fails.
        7 -> {
            val ch = p1 as Char
            '0' <= ch && ch < ':'
        }
        // The safe cast yields null for any context element that is not a CoroutineDispatcher
        // instead of throwing.
        8 -> (p1 as CoroutineContext.Element) as? CoroutineDispatcher
        9 -> {
            val time = p1 as Double
            // The sample at time p1 is the plain sum of two ToneSynth.tone terms; no clamping is
            // applied here.
            ToneSynth.tone(time, 440.0, 0.0, 11.0, 0.5) + ToneSynth.tone(time, 329.6, 0.085, 8.0, 0.55)
        }
        10 -> {
            val time = p1 as Double
            // Short noise burst at the start that fades out linearly.
            val noise = if (time < 0.012) {
                // Math.random() * 2 - 1 is uniform in [-1, 1); at time 0.006 the fade factor is
                // 0.5, so the burst stays within ±0.175 and reaches zero at 0.012.
                val random = Math.random() * 2
                (1.0 - time / 0.012) * (random - 1.0) * 0.35
            } else {
                0.0
            }
            noise + ToneSynth.bellTone(time, 1318.5, 0.0, 9.0, 0.42) +
                ToneSynth.bellTone(time, 1975.5, 0.075, 7.0, 0.46)
        }
        11 -> {
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            // Fade only, or slide plus fade.
            if (AppScreens.isTabTransition(scope)) {
                fadeIn(tween(180))
            } else {
                val slideSpec = tween<IntOffset>(260)
                // Kind 14 sets the start offset to a third of the full width, so a 900 px wide
                // screen starts 300 px to the right.
                slideInHorizontally(slideSpec, OneArgDispatcher(14) as (Int) -> Int)
                    .plus(fadeIn(tween(220)))
            }
        }
        12 -> {
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            if (AppScreens.isTabTransition(scope)) {
                fadeOut(tween(120))
            } else {
                val slideSpec = tween<IntOffset>(260)
                // Kind 13 gives -width/6 with integer truncation, so a 900 px screen slides out
                // 150 px to the left and a 1000 px one 166 px.
                slideOutHorizontally(slideSpec, OneArgDispatcher(13) as (Int) -> Int)
                    .plus(fadeOut(tween(200)))
            }
        }
        13 -> -(p1 as Int) / 6
        14 -> (p1 as Int) / 3
        15 -> (p1 as Int) / 3
        16 -> {
            // Kinds 16 to 22 and 27 each set a string type; 16 and 22 default to "0", 27 to an
            // empty string, and the rest are left without a default.
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = "0"
            Unit
        }
        17 -> {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        18 -> {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        19 -> {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        20 -> {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        21 -> {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        22 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = "0"
            Unit
        }
        23 -> {
            val navOptions = p1 as NavOptionsBuilder
            // Applies kind 26 to the "home" entry, which sets its saveState flag to true.
            navOptions.popUpTo("home", OneArgDispatcher(26) as PopUpToBuilder.() -> Unit)
            // launchSingleTop keeps a second copy of an already-top destination off the stack;
            // restoreState brings back state saved by the popUpTo saveState flag.
            navOptions.launchSingleTop = true
            navOptions.restoreState = true
            Unit
        }
        24 -> -(p1 as Int) / 6
        25 -> {
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            if (AppScreens.isTabTransition(scope)) {
                fadeIn(tween(180))
            } else {
                val slideSpec = tween<IntOffset>(260)
                slideInHorizontally(slideSpec, OneArgDispatcher(24) as (Int) -> Int)
                    .plus(fadeIn(tween(220)))
            }
        }
        26 -> {
            (p1 as PopUpToBuilder).saveState = true
            Unit
        }
        27 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.defaultValue = ""
            Unit
        }
        28 -> {
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
            if (AppScreens.isTabTransition(scope)) {
                fadeOut(tween(120))
            } else {
                val slideSpec = tween<IntOffset>(240)
                // Kind 28 exits toward the right by a third of the width, with a shorter 240 ms
                // slide and 180 ms fade than kind 12.
                slideOutHorizontally(slideSpec, OneArgDispatcher(15) as (Int) -> Int)
                    .plus(fadeOut(tween(180)))
            }
        }
        else -> p1 as Int
    }

}
