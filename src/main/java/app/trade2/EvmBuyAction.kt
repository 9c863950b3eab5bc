/*
 * Sends native EVM value to a checked 0x address through WalletBridge, then writes the result into
 * the TradeViewModel's uiState.
 */
package app.trade2

import app.auth.flows.WalletBridge
import app.auth.flows.WalletSession
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class EvmBuyAction(
    private val address: String,
    private val amount: String,
    private val chainId: Int,
    private val onSubmit: () -> Unit,
    private val viewModel: TradeViewModel
) :
    suspend () -> Unit {
    override suspend operator fun invoke() {
    val state = viewModel.uiState
    // Any thrown error lands in outcome instead of propagating, including a failed require or a
    // non-numeric amount rejected by BigDecimal.
    val outcome = runCatching {
        require(address.matches(Regex("^0x[0-9a-fA-F]{40}$"))) { "That isn't a valid 0x address." }
        // Convert the amount to wei, assuming 18 decimals.
        val wei = BigDecimal(amount).movePointRight(18).toBigInteger()
        // For example, "0.5" becomes 500000000000000000 wei; zero, negative or sub-wei amounts
        // truncate to a non-positive value and fail here.
        require(wei.signum() > 0) { "Enter an amount" }
        WalletBridge.switchNetworkAndSendEvmTransaction(
            chainId = chainId,
            to = address,
            data = "0x",
            value = wei,
            gasLimit = null
        )
    }
    if (outcome.isSuccess) {
        onSubmit()
        state.update { it.copy(sending = false, msg = "Sent") }
        delay(2500)
        // After the pause, the wallet is refreshed through sendMessage only when sdkReadyAlias
        // currently holds a value.
        WalletSession.sdkReadyAlias.value?.let { viewModel.sendMessage(it) }
    } else {
        state.update { it.copy(sending = false, msg = outcome.exceptionOrNull()?.message?.take(140) ?: "Send failed") }
    }
}

}
