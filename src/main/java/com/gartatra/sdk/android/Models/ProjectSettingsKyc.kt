/*
 * Serializable settings for one KYC entry: a name and four mandatory flags, plus optional typing,
 * validation, label and position.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsKyc (
    val name: String,
    val required: Boolean,
    val enabled: Boolean,
    val unique: Boolean,
    val verify: Boolean,
    val type: KycFieldType? = null,
    val validationRules: CustomFieldValidationRules? = null,
    val validationType: CustomFieldType? = null,
    val label: String? = null,
    val position: Int? = null,
)
