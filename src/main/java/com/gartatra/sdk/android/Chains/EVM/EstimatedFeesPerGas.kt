package com.gartatra.sdk.android.Chains.EVM

import java.math.BigInteger

/**
 * Gas fee estimate for EVM transactions.
 */
data class EstimatedFeesPerGas(
    val maxFeePerGas: BigInteger?,
    val maxPriorityFeePerGas: BigInteger?,
    val gasPrice: BigInteger?
)
