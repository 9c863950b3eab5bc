/*
 * Serializable option pairing a required display label with an optional key that defaults to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class CustomFieldValidValue(
    val label: String,
    val key: String? = null
)
