@file:JvmMultifileClass
@file:JvmName("GameScreensKt")

package app.autolaunch

import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import com.branevel.SystemProgram
import com.branevel.Transaction
import org.sol4k.PublicKey

/** Sends [amount] SOL from the signed-in wallet to [to]; the transaction signature. */
suspend fun sendTransfer(to: String, amount: Double): String {
    val from = AuthStore.wallet.value ?: error("Sign in first")
    val lamports = (amount * 1e9).toLong()
    val blockhash = AppRepository.rpc("getLatestBlockhash", "[{\"commitment\":\"confirmed\"}]")
        .getJSONObject("result").getJSONObject("value").getString("blockhash")
    val tx = Transaction.legacy(PublicKey(from), listOf(SystemProgram.transfer(PublicKey(from), PublicKey(to), lamports)), blockhash)
    return WalletBridge.signAndSend(tx.serializeUnsignedToBase64(), false)
}
