/*
 * Turns a four-argument call into a navigation route body: invoke casts its arguments and runs g,
 * which picks a screen by caseIndex and passes each screen the same content callback as onBack.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.autolaunch.GameScreen
import app.autolaunch.JoinTelegramScreen
import app.autolaunch.Module
import app.docs.BorderModifiers
import app.menu.BlockScreen
import app.legal.LegalDocument
import app.screens.GuideChatScreen
import app.screens.HomeScreen

class NavRouteContent(private val content: () -> Unit, private val caseIndex: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Each cast throws ClassCastException when the caller passes another type.
        val scope = p1 as AnimatedContentScope
        val entry = p2 as NavBackStackEntry
        ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
        runComposable(p3 as Composer, 0) { g(scope, entry) }
        return Unit
    }

    @Composable
    fun g(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Cases 0 to 4 name fixed screens; any other index shows a legal document named by the
        // "doc" argument, defaulting to TERMS, and valueOf throws on an unknown name.
        when (caseIndex) {
            0 -> GameScreen(onBack = content)
            1 -> JoinTelegramScreen(
                onBack = content,
                // Take the pending value once and clear it
                initialCipher = remember {
                    // Read once when the route first composes, then cleared, so a later visit gets
                    // null unless the value is set again.
                    Module.pendingValue.value.also {
                        Module.pendingValue.value = null }
                }
            )
            2 -> GuideChatScreen(onBack = content)
            3 -> HomeScreen(onBack = content)
            4 -> BlockScreen(onBack = content)
            else -> BorderModifiers.DocumentScreen(docId = LegalDocument.valueOf(entry.arguments?.getString("doc") ?: "TERMS"), onBack = content)
        }
    }
}
