package app.trade2

import com.branevel.SystemProgram
import com.branevel.Transaction

import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import app.wallet.SendAction
import kotlinx.coroutines.flow.update

import org.sol4k.PublicKey

import app.auth.flows.WalletBridge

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
 * The wallet tab's send: the send sheet's [SendAction] with these values. SOL goes through
 * [TransferSender]; an EVM chain's native coin as a plain value transfer from the signed-in EVM
 * wallet. The outcome shows as the state's msg.
 */
fun TradeViewModel.send(chain: String, to: String, amount: Double) =
    SendAction(chain != "solana", this, {}, mutableStateOf(chain), mutableStateOf(to), mutableStateOf(amount.toString()))()

/** The send sheet's slide on Solana. */
fun TradeViewModel.sendSol(to: String, amount: Double) = send("solana", to, amount)

/** The send sheet's slide on an EVM chain. */
fun TradeViewModel.sendEvm(chain: String, to: String, amount: Double) = send(chain, to, amount)

suspend fun TradeViewModel.sendSolTransfer(amount: Double, from: String, to: String, onSent: () -> Unit) =
    TransferSender(amount, from, this, to, onSent).run()

/** [amount] is in the chain's native coin (18 decimals). */
suspend fun TradeViewModel.sendEvmTransfer(to: String, amount: String, chainId: Int, onSent: () -> Unit) {
    val result = runCatching {
        val wei = BigDecimal(amount.trim()).movePointRight(18).toBigInteger()
        WalletBridge.sendTransaction(chainId, to.trim(), "0x", wei, null)
    }
    if (result.isSuccess) onSent()
    uiState.update { it.copy(sending = false, msg = if (result.isSuccess) "Sent" else result.exceptionOrNull()?.message?.take(140) ?: "Send failed") }
}
