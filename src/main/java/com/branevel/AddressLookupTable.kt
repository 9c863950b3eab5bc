/*
 * Pairs a lookup table account key with its writable and read-only index lists.
 */
package com.branevel

import org.sol4k.PublicKey

data class AddressLookupTable(
    val accountKey: PublicKey,
    val writableIndexes: List<Int>,
    val readonlyIndexes: List<Int>
)
