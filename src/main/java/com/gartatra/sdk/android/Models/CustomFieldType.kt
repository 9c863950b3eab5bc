/*
 * Serializable enum of three custom field kinds, whose lowercase constant names are their
 * serialized values.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class CustomFieldType {
    text,
    checkbox,
    select
}
