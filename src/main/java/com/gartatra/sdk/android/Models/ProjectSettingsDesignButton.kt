/*
 * Serializable button style whose fields may all be omitted, leaving null; colors are strings,
 * sizes are doubles.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsDesignButton(
    val background: String? = null,
    val fontColor: String? = null,
    val paddingHeight: Double? = null,
    val paddingWidth: Double? = null,
    val radius: Double? = null
)
