/*
 * Takes a list scope and passes it two entries in turn through f0.f_2.l: first an
 * ActionItemContent built from onAction with kind 9, then a PairsActionHandler holding every other
 * field. It returns x5.z.a.
 */
package app.autolaunch

import android.content.Context

class CoinListContent(
    val onAction: K5.a_2,
    val query: String,
    val filter: CoinFilter,
    val scope: b6.c_2,
    val stateQ: x0.W_2,
    val stateS: x0.W_2,
    val stateT: x0.W_2,
    val stateU: x0.W_2,
    val stateW: x0.W_2,
    val context: Context,
    val stateZ: x0.W_2,
    val stateX: x0.W_2,
    val caseIndex: Int,
    val stateA: x0.W_2,
    val stateM: x0.W_2,
    val stateB: x0.W_2,
    val stateC: x0.W_2
) : K5.c_2 {
    override fun invoke(o: Any?): Any? {
        // The cast is unchecked, so an argument of any other type throws ClassCastException.
        val listScope = o as f0.f_2
        f0.f_2.l(listScope, null, F0.b_2(1843761005, app.ui.ActionItemContent(onAction, 9), true), 3)

        // The fields go over in declaration order, and onAction is left out.
        val listContent = PairsActionHandler(
            query,
            filter,
            scope,
            stateQ,
            stateS,
            stateT,
            stateU,
            stateW,
            context,
            stateZ,
            stateX,
            caseIndex,
            stateA,
            stateM,
            stateB,
            stateC
        )
        f0.f_2.l(listScope, null, F0.b_2(2002065878, listContent, true), 3)
        return x5.z.a
    }
}
