package com.branevel

import java.math.BigInteger
import java.util.Base64

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.sol4k.PublicKey
import org.sol4k.RpcUrl

/**
 * Conexión RPC con Solana.
 */
class Connection(private val rpcUrl: RpcUrl) {
    /**
     * Every call goes through this sol4k client, which blocks, so each method moves its work onto
     * Dispatchers.IO.
     */
    private val internal = org.sol4k.Connection(rpcUrl)

    constructor(cluster: Cluster) : this(cluster.rpcUrl)

    suspend fun getBalance(publicKey: PublicKey): BigInteger =
        withContext(Dispatchers.IO) { internal.getBalance(publicKey) }

    suspend fun getLatestBlockhash(): Blockhash =
        withContext(Dispatchers.IO) {
            val blockhash = internal.getLatestBlockhash()
            Blockhash(blockhash)
        }

    suspend fun requestAirdrop(publicKey: PublicKey, lamports: Long): String =
        withContext(Dispatchers.IO) { internal.requestAirdrop(publicKey, lamports) }

    suspend fun getAccountInfo(publicKey: PublicKey, encoding: String = "base64"): AccountInfo? =
        withContext(Dispatchers.IO) {
            // A missing account gives null; errors, network ones included, reach the caller, so a
            // failed lookup does not look like a missing account.
            val acc = internal.getAccountInfo(publicKey) ?: return@withContext null
            AccountInfo(
                lamports = acc.lamports.toLong(),
                owner = acc.owner,
                data = java.util.Base64.getEncoder().encodeToString(acc.data),
                executable = acc.executable,
                rentEpoch = acc.rentEpoch.toDouble(),
            )
        }

    /**
     * This returns false only when the account is absent; a failed RPC call throws.
     */
    suspend fun accountExists(publicKey: PublicKey): Boolean =
        withContext(Dispatchers.IO) {
            getAccountInfo(publicKey) != null
        }

    suspend fun sendRawTransaction(base64Transaction: String): String =
        withContext(Dispatchers.IO) {
            // Invalid Base64 throws IllegalArgumentException here, before anything is sent.
            val bytes = java.util.Base64.getDecoder().decode(base64Transaction)
            internal.sendTransaction(bytes)
        }

    suspend fun sendTransaction(transactionBytes: ByteArray): String =
        withContext(Dispatchers.IO) {
            internal.sendTransaction(transactionBytes)
        }
}
