/*
 * Exchange keys, serialized by the lowercase SerialName strings below.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExchangeKeyEnum {
    /**
     * Pinned wire names keep the encoding stable if a constant is renamed.
     */
    @SerialName("coinbase")
    coinbase,

    @SerialName("kraken")
    kraken,

    @SerialName("binance")
    binance,

    @SerialName("gemini")
    gemini
}
