/*
 * Serializable validation settings for a custom field; every property defaults to null, so JSON
 * that leaves any key out still decodes.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class CustomFieldValidationRules(
    val unique: Boolean? = null,
    val regex: String? = null,
    val validOptions: List<CustomFieldValidValue>? = null,
    val checkboxText: String? = null
)
