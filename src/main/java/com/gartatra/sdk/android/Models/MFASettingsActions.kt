/*
 * Serializable record pairing an action string with a required flag.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MFASettingsActions(
    val action: String,
    val required: Boolean
)
