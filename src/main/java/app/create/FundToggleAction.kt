/*
 * A callback whose behaviour is chosen by kind. Kind 0 turns paying with SOL on or off and clears
 * the SOL error. Any other kind returns a copy of a CoinState with the stored amount, and the
 * payload as its previous amount.
 */
package app.create

import androidx.lifecycle.viewModelScope
import app.trade2.CoinState
import kotlinx.coroutines.launch

class FundToggleAction(
    private val payload: Any?,
    private val amount: Double,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                val viewModel = payload as CoinLaunchViewModel
                while (true) {
                    val state = viewModel.uiState.value
                    if (viewModel.uiState.compareAndSet(state, state.copy(paySol = enabled, solError = null))) {
                        break
                    }
                }
                // Turning it off launches nothing, and any running quote job is left as it is.
                if (enabled) {
                    viewModel.job?.cancel()
                    viewModel.job = viewModel.viewModelScope.launch { createFundCoroutine(viewModel, amount) }
                }
                return Unit
            }
            else -> {
                val state = value as CoinState
                val query = payload as Double?
                return state.copy(previousAmount = query, amount = amount)
            }
        }
    }
}
