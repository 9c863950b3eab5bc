package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Module.WalletsModule
import com.gartatra.sdk.android.core.DynamicSDKError
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Sign an Ethereum transaction with the specified wallet
 * @param walletId Wallet identifier
 * @param transaction Ethereum transaction to sign
 * @return Signed transaction
 * @throws DynamicSDKError on failure
 */
suspend fun WalletsModule.signEthereumTransaction(
    walletId: String,
    transaction: EthereumTransaction
): String {
    return requestChannel.request(
        type = "viem_signTransaction",
        args = listOf(JsonPrimitive(walletId), transaction.toJsonRpc())
    ) { result -> parseSignedTransaction(result) }
}

fun parseSignedTransaction(result: Any?): String {
    // A String result is returned unchanged and a JSON primitive yields its content. A JSON object
    // or array throws from jsonPrimitive, and null becomes a DynamicSDKError.
    return when (result) {
        is JsonNull -> throw DynamicSDKError.Custom("Invalid response from signTransaction")
        is JsonElement -> result.jsonPrimitive.content
        is String -> result
        null -> throw DynamicSDKError.Custom("Invalid response from signTransaction")
        else -> result.toString()
    }
}

/**
 * Sign typed data with the specified wallet
 * @param walletId Wallet identifier
 * @param typedData Typed data to sign
 * @return Signature
 * @throws DynamicSDKError on failure
 */
suspend fun WalletsModule.signTypedData(
    walletId: String,
    typedData: TypedData
): String {
    return requestChannel.request(
        type = "viem_signTypedData",
        args = listOf(JsonPrimitive(walletId), typedData.toJson())
    ) { result -> parseTypedDataSignature(result) }
}

fun parseTypedDataSignature(result: Any?): String {
    return when (result) {
        is JsonNull -> throw DynamicSDKError.Custom("Invalid response from signTypedData")
        is JsonElement -> result.jsonPrimitive.content
        is String -> result
        null -> throw DynamicSDKError.Custom("Invalid response from signTypedData")
        else -> result.toString()
    }
}

/**
 * Sign an Ethereum transaction with the specified BaseWallet and individual field parameters
 * @param wallet BaseWallet to sign with
 * @param to Recipient address
 * @param valueEth Transfer value in ETH
 * @param gasLimitText Gas limit as string
 * @param maxFeeGwei Maximum fee per gas in GWEI
 * @param maxPriorityFeeGwei Maximum priority fee per gas in GWEI
 * @return Signed transaction
 * @throws DynamicSDKError on failure
 */
suspend fun WalletsModule.signEthereumTransaction(
    wallet: BaseWallet,
    to: String,
    valueEth: String,
    gasLimitText: String,
    maxFeeGwei: String,
    maxPriorityFeeGwei: String
): String {
    val value = convertEthToWei(valueEth)
    // Accepts a base-10 integer only. Hex or a decimal point throws NumberFormatException before
    // any request is sent.
    val gasLimit = BigInteger(gasLimitText)
    val maxFeePerGas = convertGweiToWei(maxFeeGwei)
    val maxPriorityFeePerGas = convertGweiToWei(maxPriorityFeeGwei)

    val transaction = EthereumTransaction(
        from = wallet.address,
        to = to,
        value = value,
        gas = gasLimit,
        maxFeePerGas = maxFeePerGas,
        maxPriorityFeePerGas = maxPriorityFeePerGas
    )

    // Falls back to the address when the wallet has no id, so the address is sent as the
    // identifier.
    val walletId = wallet.id ?: wallet.address
    return signEthereumTransaction(walletId, transaction)
}

/**
 * Sign typed data with the specified BaseWallet
 * @param wallet BaseWallet to sign with
 * @param typedDataJson Typed data as JSON string
 * @return Signature
 * @throws DynamicSDKError on failure
 */
suspend fun WalletsModule.signTypedData(
    wallet: BaseWallet,
    typedDataJson: String
): String {
    // A null parse result surfaces as a DynamicSDKError and no request is made.
    val typedData = TypedData.fromJsonString(typedDataJson)
        ?: throw DynamicSDKError.Custom("Invalid typed data JSON format")

    val walletId = wallet.id ?: wallet.address
    return signTypedData(walletId, typedData)
}

// MARK: - Helper Functions

fun convertEthToWei(eth: String): BigInteger {
    // Throws NumberFormatException on non-decimal input. Digits below one wei are dropped, not
    // rounded. Example: "1.5" gives 1500000000000000000.
    val ethDecimal = BigDecimal(eth)
    val weiMultiplier = BigDecimal.TEN.pow(18)
    return ethDecimal.multiply(weiMultiplier).toBigInteger()
}

/**
 * Same rules at 10^9 scale: "2.5" gives 2500000000, and "0.0000000001" gives 0.
 */
fun convertGweiToWei(gwei: String): BigInteger {
    val gweiDecimal = BigDecimal(gwei)
    val weiMultiplier = BigDecimal.TEN.pow(9)
    return gweiDecimal.multiply(weiMultiplier).toBigInteger()
}

/**
 * Division with no rounding mode is safe here because dividing by a power of ten always
 * terminates. For example, 1500000000000000000 wei gives 1.5.
 */
fun convertWeiToEth(wei: BigInteger): BigDecimal {
    val ethMultiplier = BigDecimal.TEN.pow(18)
    return BigDecimal(wei).divide(ethMultiplier)
}

fun convertWeiToGwei(wei: BigInteger): BigDecimal {
    val gweiMultiplier = BigDecimal.TEN.pow(9)
    return BigDecimal(wei).divide(gweiMultiplier)
}
