/*
 * Serializable entry: device type, enabled flag, optional backup-code flag defaulting to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MFASettingsMethods(
    val type: MfaDeviceType,
    val enabled: Boolean,
    val allowBackupCodes: Boolean? = null
)
