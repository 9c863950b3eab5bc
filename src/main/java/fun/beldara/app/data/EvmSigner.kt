package `fun`.beldara.app.data

import java.math.BigInteger

/** Signs and sends EVM transactions and messages for the current user. */
interface EvmSigner {
    /** Sends a transaction on [chainId]; returns its hash. */
    suspend fun send(chainId: Int, to: String, data: String, value: BigInteger, gas: BigInteger?): String

    fun address(): String?

    suspend fun signMessage(message: String): String
}
