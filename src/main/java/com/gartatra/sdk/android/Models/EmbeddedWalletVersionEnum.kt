/*
 * Serializable version enum; SerialName maps the lowercase constants to the uppercase strings V1,
 * V2 and V3 in serialized data.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EmbeddedWalletVersionEnum {
    @SerialName("V1")
    v1,
    @SerialName("V2")
    v2,
    @SerialName("V3")
    v3,
}
