package app.trade2

import com.branevel.SystemProgram
import com.branevel.Transaction

import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

import org.sol4k.PublicKey

import app.auth.flows.WalletBridge
import `fun`.beldara.app.data.EvmChains

class TransferSender(private val amount: Double, private val from: String,
                     private val vm: TradeViewModel, private val to: String,
                     private val onSent: () -> Unit) {
    suspend fun run() {
        val c = vm.uiState
        val result = runCatching {
            // Surrounding whitespace is trimmed, and a bad address becomes a readable status
            // message.
            val toKey = runCatching { PublicKey(to.trim()) }
                .getOrElse { throw IllegalStateException("That isn't a valid Solana address.") }
            // Amount is in SOL; one SOL is 1e9 lamports.
            val lamports = (amount * 1e9).toLong()
            // toLong truncates, so 0.0000000005 SOL becomes 0 lamports and is rejected here.
            if (lamports <= 0) throw IllegalArgumentException("Enter an amount")
            val fromKey = PublicKey(from)
            val instructions = listOf(SystemProgram.transfer(PublicKey(from), toKey, lamports))
            val tx = Transaction.legacy(
                fromKey,
                instructions,
                vm.repo.latestBlockhash())
            WalletBridge.signAndSend(tx.serializeUnsignedToBase64(), false)
        }
        if (result.isSuccess) {
            onSent()
            c.update { it.copy(sending = false, msg = "Sent") }
            delay(2_000)
            vm.refresh(from)
        }
        // The status shows at most 140 characters, and "Send failed" when the exception has no
        // message.
        result.exceptionOrNull()?.let { e ->
            c.update { it.copy(sending = false, msg = e.message?.take(140) ?: "Send failed") }
        }
    }
}

/**
 * The wallet tab's send: SOL through [TransferSender]; an EVM chain's native coin as a plain value
 * transfer from the signed-in EVM wallet. The outcome shows as the state's msg.
 */
fun TradeViewModel.send(chain: String, to: String, amount: Double) {
    uiState.update { it.copy(sending = true, msg = null) }
    viewModelScope.launch {
        if (chain == "solana") {
            val from = state.value.address ?: return@launch uiState.update { it.copy(sending = false) }
            TransferSender(amount, from, this@send, to, {}).run()
        } else {
            val result = runCatching {
                val chainId = EvmChains.CHAIN_ID[chain] ?: throw IllegalStateException("Unknown chain")
                val wei = BigDecimal.valueOf(amount).movePointRight(18).toBigInteger()
                WalletBridge.sendTransaction(chainId, to.trim(), "0x", wei, null)
            }
            uiState.update { it.copy(sending = false, msg = if (result.isSuccess) "Sent" else result.exceptionOrNull()?.message?.take(140) ?: "Send failed") }
        }
    }
}
