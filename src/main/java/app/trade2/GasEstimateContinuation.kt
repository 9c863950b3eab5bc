/*
 * Switches to the given chain and sends the EVM transaction described by the JSON through the
 * wallet bridge; a blank value counts as zero.
 */
package app.trade2

import app.auth.flows.WalletBridge
import java.math.BigInteger
import org.json.JSONObject

/**
 * A gas of 21000 becomes a limit of 25200, while a missing or non-numeric gas gives a null limit.
 */
internal suspend fun GasEstimateContinuation(chainId: Int, tx: JSONObject): Any? =
    WalletBridge.switchNetworkAndSendEvmTransaction(
        chainId = chainId,
        to = tx.getString("to"),
        data = tx.getString("data"),
        value = BigInteger(if (tx.optString("value", "0").isBlank()) "0" else tx.optString("value", "0")),
        // Pads the supplied gas limit by 20%.
        gasLimit = tx.optString("gas").toBigIntegerOrNull()?.multiply(BigInteger.valueOf(12)) ?.divide(BigInteger.TEN),
    )
