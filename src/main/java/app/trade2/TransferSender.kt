package app.trade2

import com.branevel.SystemProgram
import com.branevel.Transaction

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

import org.sol4k.PublicKey

import app.auth.flows.WalletBridge

class TransferSender(private val amount: Double, private val from: String,
                     private val vm: TradeViewModel, private val to: String,
                     private val onSent: () -> Unit) {
    suspend fun run() {
        val c = vm.state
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
                vm.repository.latestBlockhash())
            WalletBridge.signAndSend(tx.serializeUnsignedToBase64(), false)
        }
        if (result.isSuccess) {
            onSent()
            c.update { it.copy(sending = false, status = "Sent") }
            delay(2_000)
            vm.refresh(from)
        }
        // The status shows at most 140 characters, and "Send failed" when the exception has no
        // message.
        result.exceptionOrNull()?.let { e ->
            c.update { it.copy(sending = false, status = e.message?.take(140) ?: "Send failed") }
        }
    }
}
