package app.ui.compose

import app.board.CallerScreens
import app.create.CreateCoinScreen
import app.navigation.NavigateHandler
import app.trade2.WalletState
import app.wallet.WalletScreens

class AnimatedRouteContent(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : K5.g_2 {
    /**
     * This constructor reorders its arguments: onConfirm becomes first, toggled becomes second and
     * onBack becomes third. Kind 0 depends on this layout.
     */
    constructor(toggled: K5.a_2, onBack: K5.a_2, onConfirm: K5.c_2) : this(onConfirm, toggled, onBack, 0)

    override fun g(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // M() returns this sentinel when nothing has been stored in the slot yet.
        val empty = x0.l_2.a
        if (kind == 0) {
            val scope = p1 as X.l_2
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            val onConfirm = first as K5.c_2
            // second, the constructor's toggled argument, is passed as the first screen argument,
            // and third (onBack) is passed after onConfirm.
            CallerScreens.CreatorFeesScreen(second as K5.a_2, onConfirm, third as K5.a_2, null, composer, 384)
        } else if (kind == 1) {
            val scope = p1 as X.l_2
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            val composerImpl = composer as x0.q_2
            // Every cached value follows the same X(key), M(), h0(), q(false) sequence. These
            // calls must keep the same order and keys on every pass through this branch.
            composerImpl.X(-141993187)
            val navController = second as C2.M_2
            val invalid = composerImpl.i(navController)
            var remembered = composerImpl.M()
            // The handler is rebuilt when i(navController) is true or the slot is empty, so a new
            // controller never keeps a handler bound to the old one.
            if (invalid || remembered === empty) {
                remembered = NavigateHandler(1, navController)
                composerImpl.h0(remembered)
            }
            val onNavigate = remembered as K5.e_2
            composerImpl.q(false)
            composerImpl.X(-141990770)
            val invalid2 = composerImpl.i(navController)
            var remembered2 = composerImpl.M()
            if (invalid2 || remembered2 === empty) {
                remembered2 = NavigateAction(navController, 8)
                composerImpl.h0(remembered2)
            }
            val onFirstAction = remembered2 as K5.a_2
            composerImpl.q(false)
            composerImpl.X(-141989931)
            val invalid3 = composerImpl.i(navController)
            var remembered3 = composerImpl.M()
            if (invalid3 || remembered3 === empty) {
                remembered3 = NavigateAction(navController, 9)
                composerImpl.h0(remembered3)
            }
            val onSecondAction = remembered3 as K5.a_2
            composerImpl.q(false)
            val toggledState = third as x0.W_2<*>
            // Read on every call, so the Boolean passed down always matches the current state
            // value.
            val toggled = toggledState.value as Boolean
            composerImpl.X(-141987853)
            // This one has no i() check, so ToggleAction is created only when the slot is empty. A
            // later toggledState would not replace the stored action.
            var remembered4 = composerImpl.M()
            if (remembered4 === empty) {
                remembered4 = ToggleAction(toggledState, 1)
                composerImpl.h0(remembered4)
            }
            val onToggle = remembered4 as K5.a_2
            composerImpl.q(false)
            WalletScreens.showSelectableTile(first as K5.c_2, onNavigate, onFirstAction, onSecondAction, toggled, onToggle, null, composerImpl, 196608)
        } else {
            if (kind == 2) {
                val scope = p1 as X.l_2
                val entry = p2 as C2.l_2
                val composer = p3 as x0.m_2
                SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
                val composerImpl = composer as x0.q_2
                composerImpl.X(-141975608)
                val navController = first as C2.M_2
                val invalid = composerImpl.i(navController)
                var remembered = composerImpl.M()
                if (invalid || remembered === empty) {
                    remembered = NavRouteHandler(navController, 5)
                    composerImpl.h0(remembered)
                }
                val onCreate = remembered as K5.c_2
                composerImpl.q(false)
                CreateCoinScreen(onCreate, second as K5.a_2, third as K5.a_2, null, composerImpl, 48)
                // Returning here gives the same result as falling through to the final return.
                return Unit
            } else {
                // Any kind from 3 upward lands here. p2 is a tab index: 0 shows the coin list, 1
                // the activity list, and any other value the created coins. p1 and p4 are never
                // read.
                val tab = (p2 as Number).toInt()
                val composer = p3 as x0.m_2
                val walletState = second as x0.W_2<*>
                val onSelect = first as K5.c_2
                val composerImpl: x0.q_2
                if (tab != 0) {
                    if (tab != 1) {
                        composerImpl = composer as x0.q_2
                        // Each tab uses its own key, so the three branches never share a group.
                        composerImpl.X(1440624674)
                        WalletScreens.showCreatedCoins(walletState.value as WalletState, onSelect, composerImpl, 0)
                    } else {
                        composerImpl = composer as x0.q_2
                        composerImpl.X(1440623687)
                        WalletScreens.showActivityList(walletState.value as WalletState, onSelect, composerImpl, 0)
                    }
                } else {
                    composerImpl = composer as x0.q_2
                    composerImpl.X(1440622822)
                    WalletScreens.showCoinList(walletState.value as WalletState, (third as x0.W_2<*>).value as Boolean, onSelect, composerImpl, 0)
                }
                composerImpl.q(false)
            }
        }
        return Unit
    }
}
