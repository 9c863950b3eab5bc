/*
 * After a short pause, asks PaySol for a funding plan and an optional gas quote for the signer's
 * address. It then stores the plan, the SOL amounts or an error message in the UI state. It runs
 * only while paying with SOL is on and the chain is one PaySol lists; a missing address ends it
 * silently.
 */
package app.create

import app.session.ApiStore
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun createFundCoroutine(viewModel: CoinLaunchViewModel, amount: Double) {
        // A job cancelled during this pause makes no request, since FundToggleAction cancels the
        // previous job before launching a new one.
        delay(400L)
        val current = viewModel.uiState.value
        if (!current.paySol || !PaySol.CHAINS.contains(current.chain)) {
            return
        }
        
        val address = EvmSign.signer.address() ?: return
        val data = ApiStore.token.value
        val result = runCatching {
            // Without a stored token, only a check is requested instead of a fund.
            val mode = if (data != null) "fund" else "check"
            PaySol.createFund(
                mode,
                current.chain,
                address,
                data,
                CoinLaunchViewModel.weiOf(amount)
            )
        }
        result.onSuccess { value ->
            val first = value.first as PaySol.CreateFund
            val second = value.second as PaySol.GasQuote?
            val state = viewModel.uiState
            while (true) {
                val currentValue = state.value
                // solIn comes from the quote; with no quote it is 0 when the topup is zero and
                // null otherwise.
                val solIn = if (second != null) {
                    second.solIn
                } else if (first.topup.signum() == 0) {
                    0L
                } else {
                    null
                }
                val solUsd = second?.solUsd
                if (state.compareAndSet(
                        currentValue,
                        currentValue.copy(fund = first, solIn = solIn, solUsd = solUsd, solError = null)
                    )
                ) {
                    break
                }
            }
        }
        result.onFailure { error ->
            if (error is CancellationException) throw error
            val state = viewModel.uiState
            while (true) {
                val currentValue = state.value
                // Cancellation is rethrown above, so a replaced job ends without writing an error.
                // A null message falls back to the generic text.
                val message = if (error is PaySol.PaySolError) {
                    PaySol.message((error as PaySol.PaySolError).code)
                } else {
                    null
                }
                val resolved = message ?: "Couldn't get a SOL quote right now."
                if (state.compareAndSet(currentValue, currentValue.copy(solError = resolved))) {
                    break
                }
            }
        }
    }
