/*
 * Wraps EVM chain calls as named bridge requests. Each suspend method builds a JSON argument list,
 * usually starting with the wallet identifier from getWalletId. It passes that list, a method name
 * and a parse function to one RequestChannel built over the transport given at construction. The
 * companion parsers turn raw replies into typed values and throw DynamicSDKError.InvalidResponse
 * when the reply can't be read.
 */
package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.core.BridgeJSON
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import java.math.BigInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class EvmModule internal constructor(transport: BroadcastMessageTransport) {
    /**
     * One channel per module instance, shared by every request here and by every EvmClient that
     * createPublicClient returns.
     */
    private val requestChannel = RequestChannel(transport)

    @JvmOverloads
    suspend fun estimateFeesPerGas(wallet: BaseWallet, chainId: JsonObject? = null): EstimatedFeesPerGas {
        val args = mutableListOf<JsonElement>(JsonPrimitive(getWalletId(wallet)))
        // chainId is appended only when given, so the request carries either one or two arguments.
        chainId?.let { args.add(it) }
        return requestChannel.request(
            "viem_estimateFeesPerGas",
            args,
            ::parseFeesPerGas
        )
    }

    fun createPublicClient(chainId: Int): EvmClient {
        return EvmClient(chainId, requestChannel)
    }

    suspend fun getGasPrice(wallet: BaseWallet): BigInteger {
        return requestChannel.request(
            "viem_getGasPrice",
            listOf(JsonPrimitive(getWalletId(wallet))),
            ::parseGasPrice
        )
    }

    suspend fun sendTransaction(transaction: EthereumTransaction, wallet: BaseWallet): String {
        return requestChannel.request(
            "ethRequest",
            listOf(buildJsonObject {
                // Unlike the other requests, this one keys on wallet.address rather than
                // getWalletId, so a wallet's id is not used here.
                put("address", JsonPrimitive(wallet.address))
                put("method", "eth_sendTransaction")
                // The transaction goes in as a one-element params array, matching the
                // eth_sendTransaction JSON-RPC shape.
                put("params", JsonArray(listOf(transaction.toJsonRpc())))
            }),
            ::parseStringResult
        )
    }

    suspend fun writeContract(wallet: BaseWallet, input: WriteContractInput): String {
        return requestChannel.request(
            "viem_writeContract",
            listOf(JsonPrimitive(getWalletId(wallet)), input.toJson()),
            ::parseStringResult
        )
    }

    companion object {
        @JvmStatic
        fun parseFeesPerGas(value: Any?): EstimatedFeesPerGas {
            val result = asJsonObject(value)
                ?: throw DynamicSDKError.InvalidResponse("Invalid viem_estimateFeesPerGas response")

            // Only a reply that isn't a JSON object fails here; the three fields are taken as
            // parseBigInteger returns them, with no null check.
            return EstimatedFeesPerGas(
                maxFeePerGas = BridgeJSON.parseBigInteger(result["maxFeePerGas"]),
                maxPriorityFeePerGas = BridgeJSON.parseBigInteger(result["maxPriorityFeePerGas"]),
                gasPrice = BridgeJSON.parseBigInteger(result["gasPrice"])
            )
        }

        @JvmStatic
        fun parseGasPrice(value: Any?): BigInteger {
            // A null from parseBigInteger becomes InvalidResponse, so callers never receive a null
            // gas price.
            return BridgeJSON.parseBigInteger(value)
                ?: throw DynamicSDKError.InvalidResponse("Invalid viem_getGasPrice response")
        }
    }
}
