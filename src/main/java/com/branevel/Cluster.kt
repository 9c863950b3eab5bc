package com.branevel

import org.sol4k.RpcUrl

/** A public Solana cluster and its RPC endpoint. */
enum class Cluster(val rpcUrl: RpcUrl) {
    MAINNET(RpcUrl.MAINNNET),
    DEVNET(RpcUrl.DEVNET),
    TESTNET(RpcUrl.TESTNET),
}
