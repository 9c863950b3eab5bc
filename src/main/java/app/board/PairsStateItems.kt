package app.board

import app.ui.components.Components

/**
 * kind 0 shows the load-failure state with Retry. Every other kind shows the empty-feed state with
 * Refresh. Both handlers come from PairsActionHandler, built with 0 and 1 respectively.
 */
class PairsStateItems(
    val model: BoardViewModel,
    val kind: Int
) : K5.f_2 {
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        flagsArg: Any?
    ): Any {
        val composer = composerArg as x0.m_2
        val changed = (flagsArg as Number).toInt()
        if (kind != 0) {
            if ((changed and 17) == 16 && (composer as x0.q_2).D()) {
                composer.R()
            } else {
                val composerImpl = composer as x0.q_2
                // Each X(...) here is closed by q(false) before EmptyState runs. Keep every pair
                // together when adding or moving cached values.
                composerImpl.X(1118848121)
                val model = model
                val modelChanged: Boolean = composerImpl.i(model)
                var rememberedValue: Any? = composerImpl.M()
                // The handler is rebuilt only when i(model) reports true or the slot still holds
                // x0.l_2.a. Otherwise the cached one is reused across passes.
                if (modelChanged || (rememberedValue === x0.l_2.a)) {
                    rememberedValue = PairsActionHandler(model, 1)
                    composerImpl.h0(rememberedValue)
                }
                val onRefresh = rememberedValue as K5.a_2
                composerImpl.q(false)
                Components.EmptyState(
                    "rocket",
                    "Nothing new yet",
                    "New coins land here the moment they launch.",
                    null,
                    "Refresh",
                    onRefresh,
                    composerImpl,
                    25014,
                    8
                )
            }
        } else if ((changed and 17) == 16 && (composer as x0.q_2).D()) {
            composer.R()
        } else {
            val modifier = J0.l_2.M
            val composerImpl = composer as x0.q_2
            composerImpl.X(1118841009)
            var rememberedValue2: Any? = composerImpl.M()
            val empty = x0.l_2.a
            // PairsCallbackHandler(2) captures nothing, so unlike the handlers keyed on model it
            // is created only while the slot holds the marker.
            if (rememberedValue2 === empty) {
                rememberedValue2 = PairsCallbackHandler(2)
                composerImpl.h0(rememberedValue2)
            }
            val semantics = rememberedValue2 as K5.c_2
            composerImpl.q(false)
            // Only the failure state gets a modifier, derived from J0.l_2.M and the cached
            // handler. The refresh state passes null there.
            val then = p1.j.a(modifier, false, semantics)
            composerImpl.X(1118842841)
            val model2 = model
            val modelChanged: Boolean = composerImpl.i(model2)
            var rememberedValue3: Any? = composerImpl.M()
            if (modelChanged || (rememberedValue3 === empty)) {
                rememberedValue3 = PairsActionHandler(model2, 0)
                composerImpl.h0(rememberedValue3)
            }
            val onRetry = rememberedValue3 as K5.a_2
            composerImpl.q(false)
            Components.EmptyState(
                "rocket",
                "Couldn't load new pairs",
                "The market data didn't answer in time. Check your connection and try again.",
                then,
                "Retry",
                onRetry,
                composerImpl,
                25014,
                0
            )
        }
        return x5.z.a
    }
}
