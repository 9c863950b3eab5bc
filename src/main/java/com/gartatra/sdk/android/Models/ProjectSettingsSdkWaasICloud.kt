/*
 * Carries optional iCloud container, token and environment settings; any key absent from input
 * decodes as null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkWaasICloud(
        val containerIdentifier: String? = null,
        val apiToken: String? = null,
        val environment: ProjectSettingsSdkWaasICloudEnvironmentEnum? = null
)
