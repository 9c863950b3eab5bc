/*
 * Lists backup options, each serialized under the name given in its SerialName annotation.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WaasBackupOptionsEnum {
    @SerialName("googleDrive")
    googleDrive,
    @SerialName("iCloud")
    iCloud,
    @SerialName("dynamic")
    dynamic,
    /**
     * The Kotlin constant ends in an underscore, but it still serializes as "external".
     */
    @SerialName("external")
    external_,
    @SerialName("delegated")
    delegated,
}
