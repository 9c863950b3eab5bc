/*
 * Holds a blockhash string and an optional last valid block height, null by default.
 */
package com.branevel

data class Blockhash(
    val blockhash: String,
    val lastValidBlockHeight: Long? = null
)
