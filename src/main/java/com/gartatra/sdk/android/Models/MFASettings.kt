/*
 * Serializable MFA settings in which every field defaults to null, so a missing key decodes as
 * null rather than false or an empty list.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MFASettings(
    val enabled: Boolean? = null,
    val required: Boolean? = null,
    val availableMethods: List<MfaDeviceType>? = null,
    val methods: List<MFASettingsMethods>? = null,
    val actions: List<MFASettingsActions>? = null,
)
