package app.auth.flows

import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import java.util.Base64
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.StateFlow
import org.sol4k.Base58

/**
 * Signing through the connected external wallet app (WalletManager's Mobile Wallet Adapter
 * session). Transactions are base64; signatures come back in base58.
 */
object ExternalWallet {
    /** The connected wallet; null when none is connected. */
    val connection: StateFlow<WalletConnection?>
        get() = WalletManager.walletState

    /** Opens a session with the connected wallet, re-authorized with its token, and runs block in it. */
    suspend fun <T> transact(block: (Session) -> T): T =
        WalletManager.withAuth { client -> block(Session(client, connection.value!!)) }

    /** Signs without sending; returns the signed transaction in base64. */
    suspend fun signTransaction(transaction: String): String =
        transact { session -> session.signTransaction(transaction) }

    class Session(private val client: MobileWalletAdapterClient, private val wallet: WalletConnection) {

        fun signAndSendTransaction(transaction: String): String {
            val result = client.signAndSendTransactions(arrayOf(Base64.getDecoder().decode(transaction)), null)
                .get(90, TimeUnit.SECONDS)
            return Base58.encode(result.signatures[0])
        }

        fun signTransaction(transaction: String): String {
            val result = client.signTransactions(arrayOf(Base64.getDecoder().decode(transaction)))
                .get(90, TimeUnit.SECONDS)
            return Base64.getEncoder().encodeToString(result.signedPayloads[0])
        }

        fun signMessage(message: String): String {
            val result = client.signMessagesDetached(
                arrayOf(message.toByteArray()),
                arrayOf(Base58.decode(wallet.address)),
            ).get(90, TimeUnit.SECONDS)
            return Base58.encode(result.messages[0].signatures[0])
        }
    }
}
