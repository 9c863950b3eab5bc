/*
 * Serializable privacy settings; collectIp decodes as null when absent from input.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsPrivacy (
    val collectIp: Boolean? = null
)
