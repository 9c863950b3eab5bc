package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Individual MFA device (TOTP, passkey, email)
 *
 * @property type The type of MFA device
 * @property verified Whether the device has been verified
 * @property id Unique identifier for the device
 * @property createdAt When the device was created
 * @property verifiedAt When the device was verified
 * @property isDefault Whether this is the default MFA device
 * @property alias Alias for the device
 */
@Serializable
data class MfaDevice(
    val type: MfaDeviceType? = null,
    val verified: Boolean? = null,
    val id: String? = null,
    val createdAt: String? = null,
    val verifiedAt: String? = null,
    val isDefault: Boolean? = null,
    val alias: String? = null,
)
