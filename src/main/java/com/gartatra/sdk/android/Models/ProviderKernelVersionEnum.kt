/*
 * Lists kernel versions; each is serialized as its underscore name, such as "v3_1", not the
 * constant name.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProviderKernelVersionEnum {
    @SerialName("v2_4") v24,
    @SerialName("v3_0") v30,
    @SerialName("v3_1") v31,
    @SerialName("v3_2") v32,
    @SerialName("v3_3") v33;
}
