/*
 * Serializable agreement record whose four string fields are all required.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProviderAgreement(
    val termsUrl: String,
    val email: String,
    val userId: String,
    val createdAt: String
)
