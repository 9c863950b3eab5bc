/*
 * Chain constants that each hold their uppercase name as value; unlike the other models here, this
 * enum is not marked serializable.
 */
package com.gartatra.sdk.android.Models

enum class ChainEnum(val value: String) {
    EVM("EVM"),
    SOL("SOL"),
    SUI("SUI"),
    BTC("BTC"),
    COSMOS("COSMOS"),
    FLOW("FLOW"),
    STARK("STARK"),
    ALGO("ALGO"),
    ETH("ETH"),
    ECLIPSE("ECLIPSE"),
    SPARK("SPARK"),
    TRON("TRON"),
    APTOS("APTOS"),
    TON("TON"),
    STELLAR("STELLAR");

    companion object {
        // Case-insensitive lookup; unknown values fall back to EVM
        fun fromString(value: String): ChainEnum {
            val values = ChainEnum.values()
            // Only the input is uppercased, which works because every value is already uppercase:
            // "sol" becomes "SOL" and matches SOL.
            return values.firstOrNull { it.value == value.uppercase() } ?: EVM
        }
    }
}
