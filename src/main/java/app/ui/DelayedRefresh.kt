/*
 * Runs as a suspend lambda written out as a state machine. invoke builds a fresh copy through
 * create and starts it. Label 0 does the checks and suspends on the 3500L call, label 1 resumes
 * afterwards to update the view model, and any other label throws.
 */
package app.ui

import a5.Analytics
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.StateReducer

/**
 * Once the coin has a swap result, waits 3.5 s and then updates the coin view model;
 * a failed swap is reported to [Analytics] first.
 */
class DelayedRefresh(
    @JvmField val coinState: x0.W_2<Any?>,
    @JvmField val viewModel: CoinViewModel,
    continuation: B5.d_2<*>?,
) : D5.j(2, continuation), (Any?, Any?) -> Any? {
    /**
     * Keeps the view model across the suspension so the label 1 path can reach it.
     */
    @JvmField var savedViewModel: CoinViewModel? = null
    @JvmField var label: Int = 0

    override fun create(value: Any?, completion: B5.d_2<*>): B5.d_2<*> {
        return DelayedRefresh(coinState, viewModel, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as B5.d_2<*>) as DelayedRefresh).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = C5.a_2.COROUTINE_SUSPENDED
        val target: CoinViewModel
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            target = savedViewModel!!
            y5.n_2.c(result)
        } else {
            y5.n_2.c(result)
            TokenInfoCard.timeframes
            // With no swap result yet, the coroutine ends without waiting or updating.
            val swap = (coinState.value as CoinState).swapResult ?: return Unit
            if (!(swap.first as Boolean)) {
                Analytics.swapFailed()
            }
            savedViewModel = viewModel
            target = viewModel
            label = 1
            // If the call returns the suspension marker, the coroutine returns it now and later
            // re-enters with label 1; otherwise it goes straight on to the update.
            if (W5.B_2.i(3500L, this) === suspended) {
                return suspended
            }
        }
        target.update(StateReducer(16))
        return Unit
    }
}
