/*
 * Bundles three two-argument callables into one function-reference class and picks the behaviour
 * by kind when it is invoked. Kind 0 starts a trade quote or prebuild on a CoinViewModel and
 * stores the launched coroutine in pollJob, so a later call can cancel it. Kind 1 forwards both
 * arguments to j1.u_2.d. Any other kind computes a Boolean from its two arguments, writes it to
 * the receiver's b field and returns it.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import app.trade2.ChainType
import app.trade2.CoinViewModel
import app.trade2.StateReducer
import app.trade2.TradePrebuilder
import app.trade2.TradeQuoter
import `fun`.beldara.app.data.EvmSign
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

class TradeActionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    /**
     * Any pending pollJob is cancelled first, even when no new job ends up starting, so a new
     * request never runs next to an earlier one started here.
     */
    private fun onTrade(receiver: CoinViewModel, isBuy: Boolean, amount: String?) {
        val prebuilder = receiver.pollJob
        if (prebuilder != null) {
            prebuilder.cancel(null)
        }
        // A null amount starts no job and only applies StateReducer(8) to the view model's state.
        if (amount == null) {
            receiver.updateState(StateReducer(8))
        } else {
            val uiState = receiver.uiState
            // On Evm, a quote starts only while mfEvm is still null and both the token address and
            // the signer's address are known. In any other case the call ends with nothing
            // running.
            if (uiState.value.kind == ChainType.Evm) {
                val value = uiState.value
                if (value.mfEvm == null) {
                    val tokenAddress = value.address
                    if (tokenAddress != null) {
                        val signerAddress = EvmSign.signer.address()
                        if (signerAddress != null) {
                            receiver.pollJob = receiver.viewModelScope.launch(
                                block = TradeQuoter(receiver, value, tokenAddress, amount, isBuy, signerAddress),
                            )
                        }
                    }
                }
            } else if (uiState.value.kind != ChainType.Loading) {
                // A chain kind other than Evm or Loading needs a stored auth token, and the side
                // is passed as the string buy or sell.
                val token = AuthStore.token.value
                if (token != null) {
                    val side = if (isBuy) "buy" else "sell"
                    receiver.pollJob = receiver.viewModelScope.launch(
                        block = TradePrebuilder(receiver, side, token, amount),
                    )
                }
            }
        }
    }

    override fun invoke(o1: Any?, o2: Any?): Any? {
        return when (kind) {
            // onTrade returns Unit, so this branch yields Unit, while the last branch yields a
            // Boolean.
            0 -> onTrade(receiver as CoinViewModel, o1 as Boolean, o2 as String?)
            1 -> j1.u_2.d(
                receiver as j1.u_2, o1 as O0.b_2?, o2 as P0.d_2?,
            )
            else -> {
                val descriptor = o1 as i6.g_2
                val index = (o2 as Number).toInt()
                val marker = receiver as m6.k_2
                // The result is true only when descriptor.j(index) is false and
                // descriptor.i(index).g() is true. The && skips the second call whenever the first
                // one returns true.
                val result = !descriptor.j(index) && descriptor.i(index).g()
                marker.b = result
                result
            }
        }
    }
}
