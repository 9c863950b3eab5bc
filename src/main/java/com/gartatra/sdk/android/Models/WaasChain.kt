/*
 * Lists the WaaS chain kinds, and each constant carries a string value equal to its own name.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * WaaS chain types.
 */
@Serializable
enum class WaasChain(val value: String) {
    EVM("EVM"),
    MIDNIGHT("MIDNIGHT"),
    SVM("SVM"),
    SUI("SUI"),
    BTC("BTC"),
    TON("TON"),
    STELLAR("STELLAR"),
    TEMPO("TEMPO"),
    ALEO("ALEO"),
    TRON("TRON"),
    ;
}
