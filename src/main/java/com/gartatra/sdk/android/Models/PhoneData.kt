/*
 * Serializable phone number stored as three required strings: dial code, iso2 and phone.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PhoneData(
    val dialCode: String,
    val iso2: String,
    val phone: String,
)
