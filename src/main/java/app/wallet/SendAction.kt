/*
 * Starts a token transfer from form values held in shared mutable state, choosing an EVM or a
 * Solana send by the isEvm flag. Before it launches the send in the view model's coroutine scope,
 * it sets sending to true and clears msg in the view model's UI state, and it passes onDone
 * through to the send.
 */
package app.wallet

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import app.trade2.TradeViewModel
import app.trade2.sendEvmTransfer
import app.trade2.sendSolTransfer
import `fun`.beldara.app.data.EvmChains
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SendAction(
    private val isEvm: Boolean,
    private val viewModel: TradeViewModel,
    private val onDone: () -> Unit,
    private val chain: MutableState<String>,
    private val to: MutableState<String>,
    private val amount: MutableState<String>
) : () -> Unit {
    /**
     * Form values are read at call time. An unknown chain id, an unparsable Solana amount or a
     * missing wallet returns before loading is set.
     */
    override fun invoke() {
        val state = viewModel.uiState
        if (isEvm) {
            val sel = chain.value
            val toVal = to.value
            val amt = amount.value
            // The EVM branch maps the selected chain key to a chain id and passes the amount on as
            // raw text.
            val chainId = EvmChains.CHAIN_ID[sel] ?: return
            state.update { it.copy(sending = true, msg = null) }
            viewModel.viewModelScope.launch {
                viewModel.sendEvmTransfer(toVal, amt, chainId, onDone)
            }
        } else {
            val toVal = to.value
            // The Solana branch ignores chain and needs a parsed Double amount plus the stored
            // wallet address.
            val amt = amount.value.toDoubleOrNull() ?: return
            val wallet = AuthStore.walletAddress.value ?: return
            state.update { it.copy(sending = true, msg = null) }
            viewModel.viewModelScope.launch {
                viewModel.sendSolTransfer(amt, wallet, toVal, onDone)
            }
        }
    }
}
