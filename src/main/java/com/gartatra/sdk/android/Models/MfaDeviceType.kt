package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * MFA device type enum
 */
@Serializable
enum class MfaDeviceType {
    /**
     * Names are serialized as written, so renaming one changes the JSON value.
     */
    totp,
    passkey,
    email,
}
