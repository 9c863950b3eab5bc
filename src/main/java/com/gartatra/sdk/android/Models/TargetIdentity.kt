/*
 * Serializable identity target; every field is optional and defaults to null, so partial input
 * decodes.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class TargetIdentity(
    val identifier: String? = null,
    val identifierType: BusinessAccountSignerIdentifierType? = null,
    val smsCountryCode: SmsCountryCode? = null,
    val socialProvider: ProviderEnum? = null,
    val userId: String? = null
)
