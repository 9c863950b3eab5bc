/*
 * Serializable kinds of view section, each encoded by constant name, such as emailAndPhone.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class SdkViewSectionType {
    email,
    emailAndPhone,
    phone,
    separator,
    social,
    text,
    wallet,
    passkey,
}
