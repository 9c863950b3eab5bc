/*
 * Serializable pairing of an ISO country code with a phone dialing code; both are required.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SmsCountryCode(
    val isoCountryCode: kotlin.String,
    val phoneCountryCode: kotlin.String
)
