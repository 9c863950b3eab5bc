/*
 * Groups passkey, email and password flags; each defaults to null, so missing keys still decode.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SupportedSecurityMethods(
    val passkey: SupportedSecurityMethod? = null,

    val email: SupportedSecurityMethod? = null,

    val password: SupportedSecurityMethod? = null,

    )
