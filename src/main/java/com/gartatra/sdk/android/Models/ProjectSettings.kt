/*
 * Holds a project's settings for kotlinx.serialization; every property has a default, so decoding
 * fills absent keys with null or an empty list.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Only chains and kyc are non-nullable lists, defaulting to empty; customFields reuses the
 * ProjectSettingsKyc element type.
 */
@Serializable
data class ProjectSettings(
    val environmentName: EnvironmentEnum? = null,
    val chains: List<ProjectSettingsChains> = emptyList(),
    val customFields: List<ProjectSettingsKyc>? = null,
    val kyc: List<ProjectSettingsKyc> = emptyList(),
    val design: ProjectSettingsDesign? = null,
    val general: ProjectSettingsGeneral? = null,
    val privacy: ProjectSettingsPrivacy? = null,
    val providers: List<Provider>? = null,
    val exchanges: List<Exchange>? = null,
    val sdk: ProjectSettingsSdk? = null,
    val security: ProjectSettingsSecurity? = null,
    val networks: List<NetworkConfigurationResponse>? = null,
)
