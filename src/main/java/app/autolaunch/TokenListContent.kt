/*
 * Takes a list scope and passes it up to four entries through f0.f_2.l in a fixed order. The order
 * is a ScreenContentLambda for the coin and session, an optional WalletSheetSlots, then
 * GameSectionContent and ScoreScreen. Several of these entries receive the same state holders.
 */
package app.autolaunch

import android.content.Context
import android.content.SharedPreferences

class TokenListContent(
    val screenId: String,
    val session: GameCoin?,
    val prefs: SharedPreferences,
    val coin: GameInfo?,
    val onAction: K5.a_2,
    val stateU: x0.W_2,
    val scope: b6.c_2,
    val context: Context,
    val stateV: x0.W_2,
    val stateW: x0.W_2,
    val stateY: x0.W_2,
    val connected: Boolean,
    val stateZ: x0.W_2,
    val stateX: x0.W_2,
    val feeState: x0.W_2,
    val balanceState: x0.W_2,
    val priceState: x0.W_2,
    val onSelect: K5.c_2
) : K5.c_2 {
    override fun invoke(o: Any?): Any? {
        val listScope = o as f0.f_2
        f0.f_2.l(listScope, null, F0.b_2(-1836411948, app.ui.compose.ScreenContentLambda(coin, onAction, session, 21), true), 3)
        val screenId2 = screenId
        // The wallet entry needs all three: screen id "hodl-defense", a non-null session and a
        // non-null string in stateU. stateU is read again for the lookup.
        if (screenId2 == "hodl-defense" && session != null && (stateU.getValue() as String?) != null) {
            val cachedProof = GameApi.cachedProof(prefs, stateU.getValue() as String)
            // The entry is then added only when T5.m_2.c1 returns false for the cached proof and
            // "&pw=".
            if (!T5.m_2.c1(cachedProof, "&pw=", false)) {
                f0.f_2.l(listScope, null, F0.b_2(-1147731751, app.ui.WalletSheetSlots(context, prefs, scope, screenId2, session, stateU, stateV, stateW, stateY), true), 3)
            }
        }
        f0.f_2.l(listScope, null, F0.b_2(268382845, GameSectionContent(connected, screenId2, session, prefs, stateU, stateZ, stateX, feeState, stateW), true), 3)
        f0.f_2.l(listScope, null, F0.b_2(-483166308, ScoreScreen(session, screenId2, stateZ, stateX, prefs, scope, stateU, balanceState, stateV, priceState, feeState, stateY, onSelect), true), 3)
        return x5.z.a
    }
}
