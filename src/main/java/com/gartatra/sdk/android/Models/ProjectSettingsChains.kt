/*
 * Serializable chain setting: name, enabled flag, and optional networks that stay null when
 * omitted.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsChains(
    val name: String,
    val enabled: Boolean,
    val networks: List<ChainNetwork>? = null
)
