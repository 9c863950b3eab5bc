package app.board

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import app.ui.Components
import app.ui.compose.runComposable

/**
 * kind 0 shows the load-failure state with Retry. Every other kind shows the empty-feed state with
 * Refresh. Both handlers come from ViewModelRefreshAction, built with 0 and 1 respectively.
 */
class PairsStateItems(
    val model: BoardViewModel,
    val kind: Int
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        flagsArg: Any?
    ): Any {
        val composer = composerArg as Composer
        val changed = (flagsArg as Number).toInt()
        if (kind != 0) {
            if ((changed and 17) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val composerImpl = composer
                // Each replace group here is closed before EmptyState runs. Keep every pair
                // together when adding or moving cached values.
                composerImpl.startReplaceGroup(1118848121)
                val model = model
                val modelChanged: Boolean = composerImpl.changed(model)
                var rememberedValue: Any? = composerImpl.rememberedValue()
                // The handler is rebuilt only when changed(model) reports true or the slot still
                // holds Composer.Empty. Otherwise the cached one is reused across passes.
                if (modelChanged || (rememberedValue === Composer.Empty)) {
                    rememberedValue = ViewModelRefreshAction(model, 1)
                    composerImpl.updateRememberedValue(rememberedValue)
                }
                val onRefresh = rememberedValue as () -> Unit
                composerImpl.endReplaceGroup()
                runComposable(composerImpl, 0) { Components.EmptyState(
                    "rocket",
                    "Nothing new yet",
                    "New coins land here the moment they launch.",
                    null,
                    "Refresh",
                    onRefresh
                ) }
            }
        } else if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val composerImpl = composer
            composerImpl.startReplaceGroup(1118841009)
            var rememberedValue2: Any? = composerImpl.rememberedValue()
            val empty = Composer.Empty
            // UiActionHandler(2) captures nothing, so unlike the handlers keyed on model it is
            // created only while the slot holds the marker.
            if (rememberedValue2 === empty) {
                rememberedValue2 = UiActionHandler(2)
                composerImpl.updateRememberedValue(rememberedValue2)
            }
            val semantics = rememberedValue2 as SemanticsPropertyReceiver.() -> Unit
            composerImpl.endReplaceGroup()
            // Only the failure state gets a modifier, derived from the empty Modifier and the
            // cached handler. The refresh state passes null there.
            val then = modifier.semantics(false, semantics)
            composerImpl.startReplaceGroup(1118842841)
            val model2 = model
            val modelChanged: Boolean = composerImpl.changed(model2)
            var rememberedValue3: Any? = composerImpl.rememberedValue()
            if (modelChanged || (rememberedValue3 === empty)) {
                rememberedValue3 = ViewModelRefreshAction(model2, 0)
                composerImpl.updateRememberedValue(rememberedValue3)
            }
            val onRetry = rememberedValue3 as () -> Unit
            composerImpl.endReplaceGroup()
            runComposable(composerImpl, 0) { Components.EmptyState(
                "rocket",
                "Couldn't load new pairs",
                "The market data didn't answer in time. Check your connection and try again.",
                then,
                "Retry",
                onRetry
            ) }
        }
        return Unit
    }
}
